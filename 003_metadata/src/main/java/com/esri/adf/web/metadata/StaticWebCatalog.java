package com.esri.adf.web.metadata;

import com.esri.adf.web.ADFException;
import com.esri.adf.web.data.GISFunctionality;
import com.esri.adf.web.data.GISResource;
import com.esri.adf.web.metadata.aims.data.AIMSMDResource;
import com.esri.adf.web.metadata.data.MDView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Logger;

import org.xml.sax.ContentHandler;

/**
 * Web catalog built from a fixed map of resources. The query, gazetteer and
 * translator functionalities of the resources are collected on first use.
 * 
 */
public class StaticWebCatalog implements WebCatalogQuery 
{
	private static final long serialVersionUID = 1L;
	private final static Logger logger = Logger.getLogger(AIMSMDResource.class.getName());

	/**
	 * Values must be GISResource instances, because init casts them. Keys are not read here.
	 */
	private Map resources = new HashMap();	
    /**
     * Functionalities are collected once, on first use (an invoke or the service category).
     * Resources set after that point are not picked up.
     */
    private boolean init = false;
    private ArrayList queryFunctions = new ArrayList();
    private ArrayList gazQueryFunctions = new ArrayList();
    private ArrayList renderFunctions = new ArrayList();

    /**
     * Each resource is initialized with a null context. A resource that throws ADFException is
     * skipped along with all its functionalities. Every remaining functionality is initialized
     * with its resource before it is filed. Runs once: the flag is set only after the collection
     * finishes, so a call that throws runs it again over emptied lists.
     */
    private void init()
    {
        if (init)
        {
            return;
        }
        queryFunctions.clear();
        gazQueryFunctions.clear();
        renderFunctions.clear();
        
        Iterator itRes = resources.values().iterator();
        while (itRes.hasNext())
        {
            GISResource res = (GISResource)itRes.next();
            try
            {
                res.init(null);
            }
            catch (ADFException ne)
            {
                logger.severe("Resource complained about a null pointer, possibly the WebContext. Skipping: " + res);
                continue;
            }
            Iterator itKeys = res.getFunctionalities().keySet().iterator();
            while (itKeys.hasNext())
            {
                String key = (String)itKeys.next();
                GISFunctionality gisFunc = res.getFunctionality(key);
                gisFunc.initFunctionality(res);
                // The gazetteer test must come first. MDGazQueryFunctionality extends
                // MDQueryFunctionality, so testing in the other order would file gazetteer
                // functionalities as ordinary queries.
                if (gisFunc instanceof MDGazQueryFunctionality)
                {
                    MDQueryFunctionality f = (MDQueryFunctionality)gisFunc;
                    gazQueryFunctions.add(f);
                }
                else if (gisFunc instanceof MDQueryFunctionality)
                {
                    MDQueryFunctionality f = (MDQueryFunctionality)gisFunc;
                    queryFunctions.add(f);
                }
                else if (gisFunc instanceof ResponseTranslator)
                {
                    ResponseTranslator r = (ResponseTranslator)gisFunc;
                    renderFunctions.add(r);
                }
                else
                {
                    logger.warning("Ignored MDFunctionality: "+gisFunc);
                }
            }
        }
        init = true;
    }

    /**
	 * Invokes the catalog query functionalities and passes the response
	 * through the translators to the handler.
	 * 
	 * @param page Search page
	 * @param mdView View definition
	 * @param searchable Search generator (may be null)
	 * @param handler SAX handler receiving the response
	 * @throws java.io.IOException on a data source error
	 */
	public void invokeGetRecords(MDPage page, MDView mdView, MDSearchBuildable searchable, ContentHandler handler)
	    throws IOException
	{
	    init();
        
		WebCatalog.invokeGetRecords(queryFunctions, renderFunctions, page, mdView, searchable, handler);
	}
	
	/**
	 * Invokes the gazetteer query functionalities and passes the response
	 * through the translators to the handler.
	 * 
	 * @param page Search page
	 * @param mdView View definition
	 * @param searchable Search generator (may be null)
	 * @param handler SAX handler receiving the response
	 * @throws java.io.IOException on a data source error
	 */
	public void invokeGetGazetteerRecords(MDPage page, MDView mdView, MDSearchBuildable searchable, ContentHandler handler)
	    throws IOException
	{
	    // Either invoke method can trigger collection first. Both methods share the same flag and
	    // lists.
	    init();
        
		WebCatalog.invokeGetGazetteerRecords(gazQueryFunctions, renderFunctions, page, mdView, searchable, handler);
	}
	
	/**
	 * Returns first service root category for this catalog search system.
	 * 
	 * @return MDCategory service root category for this catalog search system
	 */
	public MDCategory getServiceCategory()
	{
		// Collects the functionalities first, as the invoke methods do, so that a folder search
		// given before the first invoke finds its categories.
		init();
		if (0 < queryFunctions.size())
		{
		    return WebCatalog.getServiceCategory((MDQueryFunctionality) queryFunctions.get(0));
		}
		return null;		
	}
	
	/**
	 * Returns a map of the functionality resources
	 * added to this module.
	 * 
	 * @return Map The current resources
	 */
	public Map getResources()
	{
		return resources;
	}
	
	/**
	 * Sets the map of the functionality resources
	 * for this module.
	 * 
	 * @param value New resource collection for this module
	 */
	public void setResources(Map value)
	{
		// Replaces the map without resetting the collected lists. After the first invoke, the new
		// resources are ignored.
		resources = value;
	}
	
}
