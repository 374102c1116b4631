package com.esri.adf.web.metadata.data;

import com.esri.adf.web.metadata.MDCategory;
import com.esri.adf.web.metadata.search.MDCategoriesSearchCriteria;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * MDCategoryImpl wraps a metadata category.
 * <p>
 * Each category can be viewed as four things:
 * <ol>
 * <li>Representation of metadata element site for extraction of attribute value</li>
 * <li>Parent / container / node for nesting of children categories</li>
 * <li>A search restriction to be used in constructing catalog search expressions</li>
 * <li>A facet representation for faceting a particular search</li>
 * </ol>
 */
public class MDCategoryImpl implements MDCategory, Serializable
{
    private static final long serialVersionUID = 1L;

    private String id = null;
    private String label = null;
    /**
     * -1 marks the hash as not yet computed; a real hash of -1 is simply recomputed each call,
     * giving the same value.
     */
    private int hashCode = -1; // lazy hashCode
    /* Contains children of category implementations. */
    private List<MDCategory> children = new ArrayList<MDCategory>();
    /**
     * Zero-length array used only to give toArray its element type.
     */
    private static final MDCategory [] EMPTY_LIST = new MDCategory[0];
    /* May be null for top level categories */
    private MDCategory parent = null;
    private boolean viewFlat = true;
    /* Whether or not category should be used as a facet; default is true. */
    private boolean isFacet = true;
    /* Whether the facets flag has been set programatically */
    private boolean isFacetSet = false;
    
    /* Base search expression */
    private MDCategoriesSearchCriteria searchCriteria = null;

    private String schema = null;

    private boolean visible = true;

    /**
     * @param id String
     * @param label String
     * @param isFacet boolean
     * @param schema String
     */
    public MDCategoryImpl(String id, String label, boolean isFacet, String schema)
    {
        this.id = id;    
        this.label = label;
        this.isFacet = isFacet;
        this.schema = schema;
    }

    public MDCategoryImpl()
    {}

    /*
     * (non-Javadoc)
     * @see com.esri.adf.web.metadata.MDCategory#getId()
     */
    public String getId()
    {
        return id;
    }

    /*
     * (non-Javadoc)
     * @see com.esri.adf.web.metadata.MDCategory#getLabel()
     */
    public String getLabel()
    {
        // The criteria label is looked up on every call and not cached.
        return (null != label) ? label : (null != searchCriteria) ? searchCriteria.getLabel(this)
                                                                  : null;
    }
    
    /*
     * (non-Javadoc)
     * @see com.esri.adf.web.metadata.MDCategory#isFacet()
     */
    public boolean isFacet()
    {
        // Until setFacet is called, the flag follows the search criteria on every call; setFacet
        // pins it.
        if (!isFacetSet && (null != searchCriteria))
        {
            isFacet = searchCriteria.isFacet();
        }
        return isFacet;
    }
    
    /*
     * (non-Javadoc)
     * @see com.esri.adf.web.metadata.MDCategory#isContainer()
     */
    public boolean isContainer()
    {
        // Being a container depends only on having children; add does not set the child's parent,
        // so setParent must be called separately.
        return 0 < children.size();
    }
    
    /*
     * (non-Javadoc)
     * @see com.esri.adf.web.metadata.MDCategory#getChildren()
     */
    public MDCategory [] getChildren()
    {
        return children.toArray(EMPTY_LIST); 
    }
    
    /*
     * (non-Javadoc)
     * @see com.esri.adf.web.metadata.MDCategory#getParent()
     */
    public MDCategory getParent()
    {
        return parent;
    }

    /*
     * (non-Javadoc)
     * @see com.esri.adf.web.metadata.MDCategory#isViewFlat()
     */
    public boolean isViewFlat()
    {
        return viewFlat;
    }

    /**
     * Sets whether this category is viewed flat.
     *
     * @param viewFlat boolean
     */
    public void setViewFlat(boolean viewFlat)
    {
        this.viewFlat = viewFlat;
    }

    public boolean isVisible()
    {
        return visible;
    }
    
    public void setVisible(boolean visible)
    {
        this.visible = visible;
    }
    
    /*
     * (non-Javadoc)
     * @see com.esri.adf.web.metadata.MDCategory#getSearchCriteria()
     */
    public MDCategoriesSearchCriteria getSearchCriteria()
    {
        return searchCriteria;
    }

    /*
     * (non-Javadoc)
     * @see com.esri.adf.web.metadata.MDCategory#getSchema()
     */
    public String getSchema()
    {
        // Resolved lazily from this category, then the parent, then the criteria for top-level
        // categories. The first non-null result is cached, so later parent or criteria changes do
        // not affect it; a null result is looked up again.
        if (null != schema)
        {
            return schema;
        }
        if (null != parent)
        {
            schema = parent.getSchema();
        }
        else 
        {
            if(null != searchCriteria)
            {
                schema = searchCriteria.getSchema();
            }
        }
        return schema;
    }

    /**
     * Add a category to the children within this composite Category.
     * 
     * @param category MDCategory 
     */
    public void add(MDCategory category)
    {
        // Duplicates are not checked.
        children.add(category);
    }

    /**
     * Required action, defines the hierarchy within the parent / child
     * relations.
     */
    public void setParent(MDCategory parent)
    {
        this.parent = parent;
        hashCode = -1;
    }

    /**
     * Allow the search criteria to be set for this category.
     * 
     * @param search MDCategoriesSearchCriteria 
     * 
     */
    public void setSearchCriteria(MDCategoriesSearchCriteria search)
    {
        this.searchCriteria = search;
        hashCode = -1;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        // Uses the raw field, so this prints "<null>" until getSchema has resolved the schema;
        // schema "fgdc" and id "title" give "<fgdc>title".
        return "<" + schema + ">" + id;
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode()
    {
        if (-1 == hashCode)
        {
            // The hash is built from the resolved schema plus the id, for example "fgdc" + "title"
            // hashes "fgdctitle"; a null schema contributes "null".
            hashCode = (getSchema() + id).hashCode();
        }
        return hashCode;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object other)
    {
        if ((null != other))
        {
            if (this == other)
            {
                return true;
            }
            else if (other instanceof MDCategory)
            {
                MDCategory cat = (MDCategory)other;
                // id must be non-null here. A category whose schema cannot be resolved equals only
                // itself.
                if (!id.equals(cat.getId()))
                {
                    return false;
                }
                String schema = getSchema();
                if (null == schema)
                {
                    return false;
                }
                return schema.equals(cat.getSchema());
            } 
            else
            {
                return false;
            }
        } 
        else
        {
            return false;
        }
    }
    
    /**
     * Allow the setting of the Id, by name; resets the cached hashCode.
     * 
     * @param id String
     */
    public void setId(String id)
    {
        this.id = id;
        hashCode = -1;
    }
    
    /**
     * Categories in question are not necessarily facets either, but this
     * will allow for manual flagging as such.
     * 
     * @param isFacet boolean
     */
    public void setFacet(boolean isFacet)
    {
        this.isFacet = isFacet;
        isFacetSet = true;
    }
    
    /**
     * Setting the label resets the cached hashCode.
     */
    public void setLabel(String label)
    {
        this.label = label;
        hashCode = -1;
    }

    public void setSchema(String schema)
    {
        this.schema = schema;
        hashCode = -1;
    }

}
