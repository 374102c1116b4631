package com.esri.adf.web.metadata.templates;

import com.esri.adf.web.data.WebContext;
import com.esri.adf.web.data.WebMap;
import com.esri.adf.web.data.geometry.WebExtent;
import com.esri.adf.web.faces.event.MapEvent;
import com.esri.adf.web.faces.event.MapToolAction;

import javax.faces.context.FacesContext;

/**
 * Action wrapper for zoom-out tool
 */
public class ZoomOutToolAction implements MapToolAction
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Zooms Out to new extent 
	 */
	public void execute( MapEvent mapEvent ) throws Exception
	{
    	// Get the request WebContext
    	WebContext context = mapEvent.getWebContext();
    	
    	// Get the WebMap
    	WebMap webMap = context.getWebMap();
    	
        // Get the current map extent
    	WebExtent currentExtent = webMap.getCurrentExtent();
        // The current extent is read before the drawn box is changed, because every new coordinate
        // is computed against it.
        double mapMinX = currentExtent.getMinX();
        double mapMinY = currentExtent.getMinY();
        double mapWidth = currentExtent.getWidth();
        double mapHeight = currentExtent.getHeight();

        // Get user drawn extent
        WebExtent bbox = (WebExtent)mapEvent.getWebGeometry().toMapGeometry(
	        webMap);
        
        // Calculate how much the extent shrunk or expanded by calculating
        // the difference between the original map extent and the drawn extent.
        // Increase or decrease both sides by that amount.
        double widthFactor = (mapWidth * (mapWidth / bbox.getWidth()));
        // The drawn box stands for the current map inside the new, larger extent. For example, map
        // minX 0 and width 100 with a drawn box at minX 30 and width 25 gives width
        // 100*(100/25)=400 and newXMin 0-(30*100/25)=-120.
        double heightFactor = (mapHeight * (mapHeight / bbox.getHeight()));
        double newXMin = mapMinX - (((bbox.getMinX() - mapMinX) * mapWidth) / bbox.getWidth());
        double newYMin = mapMinY - (((bbox.getMinY() - mapMinY) * mapHeight) / bbox.getHeight());

        // Update the drawn WebExtent
        bbox.putCoords(newXMin, newYMin, newXMin + widthFactor, newYMin + heightFactor);

        // Determine if the drawn WebExtent size is smaller or the same size as the largest zoom out WebExtent
        // (i.e. full extent). If the drawn extent is larger that the full extent then it must be from an area
        // outside of the full extent. In this case set the WebExtent to the full extent
        WebExtent fullExtent = webMap.getFullExtent();
        // Only size is checked, not position. An extent no bigger than the full extent is kept
        // even if it lies partly outside it.
        if((bbox.getWidth() > fullExtent.getWidth()) || (bbox.getHeight() > fullExtent.getHeight()))
        {
            bbox = fullExtent;     
        }

        // Set map to new extent
        webMap.setCurrentExtent(bbox);

        // Refresh WebContext (WebMap)
        context.refresh();

		// Return the updated map to re-render it
		FacesContext facesContext = FacesContext.getCurrentInstance( );
		facesContext.getApplication().getNavigationHandler().handleNavigation(facesContext, "", "search-map-action" );  
	}
}
