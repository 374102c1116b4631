/*
 * Restricts an AMDSearchBuilder to two kinds of criteria, a spatial envelope and full-text
 * keywords, and passes each to the superclass only while its flag is true. Every category, any/all
 * grouping, xpath and reset method has an empty body, so those calls are dropped and the
 * superclass versions are never reached.
 */
package com.esri.adf.web.metadata.templates;

import com.esri.adf.web.metadata.MDCategory;
import com.esri.adf.web.metadata.MDPage;
import com.esri.adf.web.metadata.MDQueryFunctionality;
import com.esri.adf.web.metadata.MDSearchBuildable;
import com.esri.adf.web.metadata.data.AMDSearchBuilder;
import com.esri.adf.web.metadata.data.MDReturnables;
import com.esri.adf.web.metadata.data.WebExtentOp;

import java.io.Serializable;
import java.util.List;

public class GazSearchBuilderFilter extends AMDSearchBuilder implements
    Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * While false, envelope calls add no spatial criterion. It starts true, so envelopes pass
     * through by default.
     */
    private boolean allowEnvelope = true;

    /**
     * While false, fullText calls add no keyword criterion. For example, a call with matchAll true
     * leaves the builder unchanged.
     */
    private boolean allowKeywords = true;

    /**
     * @return the allowEnvelope
     */
    public boolean isAllowEnvelope()
    {
        return allowEnvelope;
    }

    /**
     * @param allowEnvelope
     *            the allowEnvelope to set
     */
    public void setAllowEnvelope( boolean allowEnvelope )
    {
        this.allowEnvelope = allowEnvelope;
    }

    /**
     * @return the allowKeywords
     */
    public boolean isAllowKeywords()
    {
        return allowKeywords;
    }

    /**
     * @param allowKeywords
     *            the allowKeywords to set
     */
    public void setAllowKeywords( boolean allowKeywords )
    {
        this.allowKeywords = allowKeywords;
    }

    public void envelope( WebExtentOp envelope )
    {
        // The flag is read on each call, so changing it between calls changes which envelopes
        // reach the superclass.
        if( allowEnvelope )
        {
            super.envelope( envelope );
        }
    }

    public void fullText( String fullTextString, boolean matchAll )
    {
        if( allowKeywords )
        {
            super.fullText( fullTextString, matchAll );
        }
    }

    /**
     * Category criteria of both forms are discarded. The arguments are never read, so a null list
     * or null category raises no error here.
     */
    public void categories( String categorySchema, boolean isAnd, List categories )
    {
    }

    public void categories( MDCategory parent, MDCategory child )
    {
    }

    public void categoryText( MDCategory categoryInfo, String catTextQuery )
    {
    }

    public void categoryValue( MDCategory categoryInfo, double catNumQuery,
        int relation )
    {
    }

    public void categoryValue( MDCategory categoryInfo, long catLNumQuery,
        int relation )
    {
    }

    /**
     * The grouping markers do nothing, so criteria added between startAny and endAny are not
     * grouped by these calls.
     */
    public void startAny()
    {
    }

    public void endAny()
    {
    }

    public void startAll()
    {
    }

    public void endAll()
    {
    }

    public void xpathText( String xpath, String value, String attributeName )
    {
    }

    public void xpathValue( String xpath, double value, int operator,
        String attributeName )
    {
    }

    public void xpathValue( String xpath, long value, int operator,
        String attributeName )
    {
    }

	/**
	 * Both reset forms leave the flags and any criteria already given to the superclass as they
	 * are.
	 */
	public void reset() {
	}

	public void reset(MDQueryFunctionality funcUsed, MDPage page,
			MDSearchBuildable queryUsed, MDReturnables filterUsed) {
	}

}
