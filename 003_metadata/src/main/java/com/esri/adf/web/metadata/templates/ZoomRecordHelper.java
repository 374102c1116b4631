/*
 * Zooms the catalog viewer's map to the envelope of the record named by the "zoomto" request
 * parameter. zoomToRecord needs a page with results. It loads the record through FetchRecordHelper
 * using page and view, copies the record's bounds onto the map's current extent, and refreshes the
 * context. Each missing input or failed lookup returns "failure", with a log entry for any failure
 * after the ID is read.
 */
package com.esri.adf.web.metadata.templates;

import com.esri.adf.web.data.WebMap;
import com.esri.adf.web.data.geometry.WebExtent;
import com.esri.adf.web.metadata.MDPage;
import com.esri.adf.web.metadata.MDRecord;
import com.esri.adf.web.metadata.data.MDView;
import com.esri.adf.web.metadata.util.FacesUtil;
import com.esri.aims.mtier.model.metadata.Envelope;

import java.io.IOException;
import java.io.Serializable;
import java.util.logging.Logger;

/**
 * Zooms the map to the extent of a selected record
 */
public class ZoomRecordHelper implements Serializable
{
    private static final long serialVersionUID = 1L;
    
    private static final Logger logger = Logger.getLogger( ZoomRecordHelper.class.getName() );
    
    /** page bean */
    private MDPage page = null;
    
    /** view bean */
    private MDView view = null;

    
    /**
     * Also returns "success" when the viewer's context has no WebMap; in that case no zoom
     * happens.
     */
    public String zoomToRecord()
    {        
        // --- use page results to zoom ---
        if ( null == page )
        {
            return "failure";
        }
        
        // A page with null results fails before the request parameter is read.
        if ( null == page.getResults() ) 
        {
            return "failure";
        }
        
        
        // --- check the params ---
        String recId = FacesUtil.getRequestParameter( "zoomto" );
        
        // An absent or empty "zoomto" parameter fails without logging.
        if ( null == recId || 0 == recId.length() )
        {
            return "failure";
        }
        
        // --- retrieve record ---
        MDRecord record = null;
        try
        {
            // An IOException from the fetch is logged and returned as "failure", and a null record
            // is handled the same way below.
            record = FetchRecordHelper.fetchRecord( page, view, recId );
        }
        catch ( IOException ioe )
        {
            logger.severe( "Error retrieving record: " + recId + "; " + ioe.getMessage() );
            return "failure";
        }
        
        if ( null == record )
        {
            logger.severe( "Cannot find record: " + recId );
            return "failure";
        }
        
        
        // --- use record to zoom map ---
        
        // get bbox        
        Envelope bbox = record.getEnvelope();
        
        if ( null == bbox )
        {
            logger.severe( "Failed getting record's extent: " + recId );
            return "failure";
        }

        
        // zoom to record's extent
        CatalogViewer cviewer = page.getCatalogViewer();
        WebMap webMap = cviewer.getContext().getWebMap();
        
        if ( null != webMap )
        {
	        // The current extent object is changed in place and set back, so only its bounds
	        // change. For example, an envelope with min (-10, 40) and max (5, 55) gives an extent
	        // with exactly those corners.
	        WebExtent currentExt = webMap.getCurrentExtent();
	                
	        currentExt.setMinX( bbox.getMinX() );
	        currentExt.setMinY( bbox.getMinY() );
	        currentExt.setMaxX( bbox.getMaxX() );
	        currentExt.setMaxY( bbox.getMaxY() );
	        webMap.setCurrentExtent( currentExt );
	        
	        // The refresh applies the new extent and, like the zoom, is skipped when no map
	        // exists.
	        cviewer.getContext().refresh();
        }
        return "success";
    }


    /**
     * @return the page
     */
    public MDPage getPage()
    {
        return page;
    }


    /**
     * @param page the page to set
     */
    public void setPage( MDPage page )
    {
        this.page = page;
    }


    /**
     * @return the view
     */
    public MDView getView()
    {
        return view;
    }


    /**
     * @param view the view to set
     */
    public void setView( MDView view )
    {
        this.view = view;
    }
}
