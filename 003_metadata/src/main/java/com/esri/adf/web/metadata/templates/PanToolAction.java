package com.esri.adf.web.metadata.templates;

import com.esri.adf.web.data.WebContext;
import com.esri.adf.web.data.WebMap;
import com.esri.adf.web.data.geometry.WebPoint;
import com.esri.adf.web.faces.event.MapEvent;
import com.esri.adf.web.faces.event.MapToolAction;

import javax.faces.context.FacesContext;

/**
 * Action wrapper for panning tool
 */
public class PanToolAction implements MapToolAction
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Centers the map at the clicked point
	 */
	public void execute( MapEvent mapEvent ) throws Exception
	{
		// Get the request WebContext
		WebContext context = mapEvent.getWebContext( );
		
		// Get the WebMap
		WebMap webMap = context.getWebMap( );
		
		// Set WebMap center based on clicked point
		webMap.centerAt((WebPoint)mapEvent.getWebGeometry().toMapGeometry(webMap) , 1 );
		
		// Refresh WebContext (WebMap)
		context.refresh( );

		// Return updated map, to have it re-render
		FacesContext facesContext = FacesContext.getCurrentInstance( );
		// The map was changed and refreshed above. Navigating with outcome "search-map-action" and
		// an empty from-action lets the JSF navigation handler pick the view that renders it
		// again.
		facesContext.getApplication().getNavigationHandler().handleNavigation(facesContext, "" , "search-map-action" );    
	}
}
