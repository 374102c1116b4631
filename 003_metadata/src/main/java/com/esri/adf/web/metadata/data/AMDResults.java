package com.esri.adf.web.metadata.data;

import com.esri.adf.web.metadata.MDPage;
import com.esri.adf.web.metadata.MDResults;

import org.xml.sax.helpers.XMLFilterImpl;

/**
 * AMDResults is the base class for search results.  This base consists of
 * pagination attributes and setters / getters.
 */
public abstract class AMDResults extends XMLFilterImpl implements MDResults
{
    protected boolean trim = true; // trim xml strings
    /**
     * Null until setPage is called; reset here clears neither page nor trim.
     */
    protected MDPage page = null;

    /**
     * Overridden in subclasses when container reset needed.
     */
    public void reset()
    {}

    public final void setPage(MDPage page)
    {
        this.page = page;
    }
 
    public final MDPage getPage()
    {
        return page;
    }
    
    public final void setTrim(boolean trim)
    {
        this.trim = trim;
    }
    
    public final boolean isTrim()
    {
        return trim;
    }

}
