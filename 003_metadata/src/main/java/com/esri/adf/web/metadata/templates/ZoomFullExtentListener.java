/*
 * JSF action listener that resets a map to its full extent. It finds the WebContext through the id
 * held in the component's "contextId" attribute, refreshes it, and navigates with the outcome
 * "search-map-action".
 */
package com.esri.adf.web.metadata.templates;

import com.esri.adf.web.data.WebContext;
import com.esri.adf.web.data.WebMap;
import com.esri.adf.web.util.WebUtil;

import javax.faces.context.FacesContext;
import javax.faces.event.AbortProcessingException;
import javax.faces.event.ActionEvent;
import javax.faces.event.ActionListener;

public class ZoomFullExtentListener implements ActionListener
{
    
	/**
	 * Attribute key on the event's component. Its value is cast to String and used as the
	 * WebContext id.
	 */
	public static final String CONTEXT_ID = "contextId"; 
	
	private static final long serialVersionUID = 1L;
    
    public void processAction(ActionEvent e) throws AbortProcessingException
    {
        // Get the WebContext referenced by the ActionListener
       	WebContext context = WebUtil.getWebContext( e.getComponent(), (String)e.getComponent().getAttributes().get (CONTEXT_ID) );  
       	WebMap map = context.getWebMap();
       	
        // Set to the maps full extent and refresh WebContext
        map.setCurrentExtent(map.getFullExtent()) ;
        // The refresh applies the new extent before navigation re-renders the view.
        context.refresh( );

		// Return the same map to re-render
		FacesContext facesContext = FacesContext.getCurrentInstance( );
		facesContext.getApplication().getNavigationHandler().handleNavigation(facesContext, "", "search-map-action" );   
        
    }
}
