/*
 * Supplies a search with one criterion: a category pair that ties the record chosen in an
 * MDRecordSelect to its siblings. add and remove ignore their criteria, so the same record ID
 * always yields the same pair. setRecordSelect must be called before buildSearch, which ends by
 * closing the builder with endBuild.
 */
package com.esri.adf.web.metadata.templates;

import com.esri.adf.web.metadata.MDRecordSelect;
import com.esri.adf.web.metadata.MDSearchBuilder;
import com.esri.adf.web.metadata.MDSearchBuilderException;
import com.esri.adf.web.metadata.data.MDCategoryImpl;
import com.esri.adf.web.metadata.data.MDSearchImpl;
import com.esri.adf.web.metadata.search.MDSearchCriteria;

/**
 * Builds "related records" search using MDSearchBuilder
 */
public class RelatedSearchHelper extends MDSearchImpl
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * record select bean reference
	 */
	private MDRecordSelect recordSelect = null;

	/**
	 * Does nothing
	 */
	public void add( MDSearchCriteria crit )
	{
	}

	/**
	 * Does nothing
	 */
	public void remove( MDSearchCriteria crit )
	{
	}

	/**
	 * Builds sibling search for the selected record
	 */
	public void buildSearch( MDSearchBuilder builder )
	{
        // With no record selection there is no ID to relate, so the build stops with an
        // MDSearchBuilderException.
        if (null == recordSelect)
        {
            throw new MDSearchBuilderException( "Unable to search, selected record was null!" );
        }
        
        String recId = recordSelect.getSelectedId();
        // Null and empty IDs are both rejected, and the message shows the value found, for example
        // "null".
        if (null == recId || 0 == recId.length() )
        {
            throw new MDSearchBuilderException( "RelatedSearchHelper unable to search, invalid record ID, found: " + recId );
        }

        // sibling search
        MDCategoryImpl siblingCat = new  MDCategoryImpl();
        // The selected ID under the Dataset schema is the child. The fixed "sibling" ID under the
        // Subset schema is the parent, which categories takes first.
        siblingCat.setId( recId );
        siblingCat.setSchema( "urn:x-esri:specification:ServiceType:ArcIMS:Metadata:Dataset" );
        MDCategoryImpl siblingPred = new MDCategoryImpl();
        siblingPred.setId( "sibling" );
        siblingPred.setSchema( "urn:x-esri:specification:ServiceType:ArcIMS:Metadata:Subset" );

        builder.categories
            (
                    siblingPred,
                    siblingCat
            );
     
		// Reached only when both checks pass.
		builder.endBuild();
	}

	/**
	 * Returns an empty digest
	 */
	public String generateDigest()
	{
		return "";
	}

	/**
	 * Always inactive
	 */
	public boolean isActive( String schemaUri )
	{
		// Returns inactive for every schema URI, including null, because the argument is never
		// read.
		return false;
	}
	
	/**
	 * don't clone!
	 */
	protected Object clone() throws CloneNotSupportedException
	{
		// Returns null instead of a copy and never throws the declared exception.
		return null;
	}

	/**
	 * @return the recordSelect
	 */
	public MDRecordSelect getRecordSelect()
	{
		return recordSelect;
	}

	/**
	 * @param recordSelect the recordSelect to set
	 */
	public void setRecordSelect( MDRecordSelect recordSelect )
	{
		this.recordSelect = recordSelect;
	}
}
