package com.esri.adf.web.metadata.templates;

import com.esri.adf.web.data.WebContext;
import com.esri.adf.web.data.WebMap;
import com.esri.adf.web.data.geometry.WebExtent;
import com.esri.adf.web.faces.event.MapEvent;
import com.esri.adf.web.faces.event.MapToolAction;

import javax.faces.context.FacesContext;

/**
 * Action wrapper for zoom-in tool
 */
public class ZoomInToolAction implements MapToolAction
{
	private static final long serialVersionUID = 1L;

	/**
	 * Zooms In to new extent
	 */
	public void execute( MapEvent mapEvent ) throws Exception
	{
    	// Get the request WebContext
    	WebContext context = mapEvent.getWebContext( );
    	
    	// Get the WebMap
    	WebMap webMap = context.getWebMap( );
    	
        // Set the current extent to the users requested area of interest
		webMap.setCurrentExtent
        (
            (WebExtent)mapEvent.getWebGeometry().toMapGeometry(
	        webMap)
        );
        
		// Refresh the WebContext (WebMap)
        context.refresh( );

        // Return same map and re-render it
		String fromAction = "";
		// The outcome used by the other map tools. With an empty from-action, the JSF navigation
		// handler picks the view that renders the new extent.
		String outcome = "search-map-action";
		FacesContext facesContext = FacesContext.getCurrentInstance();
		facesContext.getApplication().getNavigationHandler().handleNavigation(facesContext, fromAction, outcome);     
	}
}
