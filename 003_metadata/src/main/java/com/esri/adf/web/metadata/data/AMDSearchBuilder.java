package com.esri.adf.web.metadata.data;

import com.esri.adf.web.metadata.MDCategory;
import com.esri.adf.web.metadata.MDSearchBuilder;
import com.esri.adf.web.metadata.util.XMLWriterUtil;

import java.util.List;

/**
 * AMDSearchBuilder defines the basic framework for building a search for either an ArcIMS
 * based metadata service, or a non ArcIMS based metadata service.  This base implementation
 * will do nothing, the child builder will handle search operations.  Essentially this is an
 * empty service, feel free to override, the setChildBuilder is the only requirement for these
 * objects.
 */
public abstract class AMDSearchBuilder extends XMLWriterUtil implements MDSearchBuilder
{
    /**
     * Every operation is forwarded to this child. While it is null, calls are silently ignored and
     * getProduct returns null, so a missing setChildBuilder shows up only as a null product.
     */
    protected MDSearchBuilder childBuilder = null;

    /**
     * Completes the search.
     */
    public void endBuild()
    {
        if (null != childBuilder)
            childBuilder.endBuild();
    }

    /**
     * Results after completing the search request building.
     * This is the actual search request process in some form.
     *
     * @return Object of varying types
     */
    public Object getProduct()
    {
        if (null != childBuilder)
            return childBuilder.getProduct();
        else
            return null;
    }

    /**
     * @see com.esri.adf.web.metadata.MDSearchBuilder#categories(java.lang.String, boolean, java.util.List)
     */
    public void categories(String categorySchema, boolean isAnd, List categories)
    {
        if (null != childBuilder)
            childBuilder.categories(categorySchema, isAnd, categories);
    }

    /**
     * @see com.esri.adf.web.metadata.MDSearchBuilder#categories(com.esri.adf.web.metadata.MDCategory, com.esri.adf.web.metadata.MDCategory)
     */
    public void categories(MDCategory parent, MDCategory child)
    {
        if (null != childBuilder)
            childBuilder.categories(parent, child);
    }

    /**
     * @see com.esri.adf.web.metadata.MDSearchBuilder#envelope(WebExtentOp)
     */
    public void envelope(WebExtentOp extent)
    {
        if (null != childBuilder)
            childBuilder.envelope(extent);
    }

    /**
     * @see com.esri.adf.web.metadata.MDSearchBuilder#fullText(java.lang.String, boolean)
     */
    public void fullText(String phrase, boolean isAnd)
    {
        if (null != childBuilder)
            childBuilder.fullText(phrase, isAnd);
    }

    /**
     * @see com.esri.adf.web.metadata.MDSearchBuilder#categoryText(com.esri.adf.web.metadata.MDCategory, java.lang.String)
     */
    public void categoryText(MDCategory category, String value)
    {
        if (null != childBuilder)
            childBuilder.categoryText(category, value);
    }

    /**
     * @see com.esri.adf.web.metadata.MDSearchBuilder#categoryValue(com.esri.adf.web.metadata.MDCategory, double, int)
     */
    public void categoryValue(MDCategory category, double value, int operator)
    {
        // The double and long overloads are chosen by the argument's static type and forwarded
        // unchanged.
        if (null != childBuilder)
            childBuilder.categoryValue(category, value, operator);
    }

    /**
     * @see com.esri.adf.web.metadata.MDSearchBuilder#categoryValue(com.esri.adf.web.metadata.MDCategory, long, int)
     */
    public void categoryValue(MDCategory category, long value, int operator)
    {
        if (null != childBuilder)
            childBuilder.categoryValue(category, value, operator);
    }

    /**
     * @see com.esri.adf.web.metadata.MDSearchBuilder#xpathText(java.lang.String, java.lang.String, java.lang.String)
     */
    public void xpathText(String xpath, String value, String attributeName)
    {
        if (null != childBuilder)
            childBuilder.xpathText(xpath, value, attributeName);
    }

    /**
     * @see com.esri.adf.web.metadata.MDSearchBuilder#xpathValue(java.lang.String, double, int, java.lang.String)
     */
    public void xpathValue(String xpath, double value, int operator, String attributeName)
    {
        if (null != childBuilder)
            childBuilder.xpathValue(xpath, value, operator, attributeName);
    }

    /**
     * @see com.esri.adf.web.metadata.MDSearchBuilder#xpathValue(java.lang.String, long, int, java.lang.String)
     */
    public void xpathValue(String xpath, long value, int operator, String attributeName)
    {
        if (null != childBuilder)
            childBuilder.xpathValue(xpath, value, operator, attributeName);
    }

    /**
     * @see com.esri.adf.web.metadata.MDSearchBuilder#startAny()
     */
    public void startAny()
    {
        // Grouping calls are passed through as given; nothing here checks that startAny / endAny
        // and startAll / endAll are balanced, so callers must pair them.
        if (null != childBuilder)
            childBuilder.startAny();
    }

    /**
     * @see com.esri.adf.web.metadata.MDSearchBuilder#endAny()
     */
    public void endAny()
    {
        if (null != childBuilder)
            childBuilder.endAny();
    }

    /**
     * @see com.esri.adf.web.metadata.MDSearchBuilder#startAll()
     */
    public void startAll()
    {
        if (null != childBuilder)
            childBuilder.startAll();
    }


    /**
     * @see com.esri.adf.web.metadata.MDSearchBuilder#endAll()
     */
    public void endAll()
    {
        if (null != childBuilder)
            childBuilder.endAll();
    }

    /**
     * Required
     *
     * @param child MDSearchBuilder
     */
    public void setChildBuilder(MDSearchBuilder child)
    {
        // The child may be replaced at any time; calls forwarded earlier stay with the previous
        // child.
        this.childBuilder = child;
    }

}
