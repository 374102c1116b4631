package com.esri.adf.web.metadata.data;

import com.esri.adf.web.metadata.MDCategory;

import java.io.Serializable;

/**
 * MDCategoryName names a category by schema and id, with the visibility it should take when
 * selected. Entries are configured as list values or made from a category.
 */
public class MDCategoryName implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String schema = null;
    private String id = null;
    /* Configured entries are visible unless told otherwise. */
    private boolean visible = true;

    public MDCategoryName()
    {
    }

    public MDCategoryName(MDCategory category)
    {
        this.schema = category.getSchema();
        this.id = category.getId();
        this.visible = category.isVisible();
    }

    public String getSchema()
    {
        return schema;
    }

    public void setSchema(String schema)
    {
        this.schema = schema;
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public boolean isVisible()
    {
        return visible;
    }

    public void setVisible(boolean visible)
    {
        this.visible = visible;
    }

    @Override
    public String toString()
    {
        return "<" + schema + ">" + id + (visible ? "" : " (hidden)");
    }
}
