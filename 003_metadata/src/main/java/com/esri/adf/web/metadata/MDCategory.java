package com.esri.adf.web.metadata;

import com.esri.adf.web.metadata.search.MDCategoriesSearchCriteria;

import java.io.Serializable;

/**
 * Metadata category definition.
 */
public interface MDCategory extends Serializable
{
	/**
	 * Returns local name of this category
	 * 
	 * @return String Unique local name for this category
	 */
	public String getId();
	
	/**
	 * Returns URN for allowable values from this category, as defined
	 * by the associated web catalog functionality.
	 * 
	 * @return String URN for this category and all possible values
	 */
	public String getSchema();
	
	/**
	 * Returns display string for this category
	 * 
	 * @return String Label for this category
	 */
	public String getLabel();
	
	/**
	 * Returns whether this category is a container 
	 * 
	 * @return boolean Category is either a container or a leaf
	 */
	public boolean isContainer();
	
	/**
	 * Returns child categories for this category
	 * 
	 * @return MDCategory[] Child categories
	 */
	public MDCategory[] getChildren();	
	
	/**
	 * Returns parent of this category
	 * 
	 * @return MDCategory Parent category for this category
	 */
	public MDCategory getParent();
	
	/**
	 * Returns whether this category is flat according to parent
	 * 
	 * @return boolean Category should be flattened
	 */
	public boolean isViewFlat();

	/**
	 * Sets whether this category is flat according to parent
	 * 
	 * @param value True to view this category flat
	 */
	public void setViewFlat(boolean value);
	
	/**
	 * Returns whether this category is a facet
	 * 
	 * @return boolean True if this category is a facet
	 */
	public boolean isFacet();
	
	/**
	 * Returns search criteria for this category
	 * 
	 * @return MDCategoriesSearchCriteria Search criteria for this category, if any
	 */
	public MDCategoriesSearchCriteria getSearchCriteria();
	
	/**
	 * Returns whether the category is visible in the view selection.
	 * 
	 * @return boolean True if visible in the view selection
	 */
	public boolean isVisible();
	
	/**
	 * Sets whether the category is visible in the view selection.
	 * 
	 * @param appear The visibility of the category in view selection
	 */
	public void setVisible(boolean appear);
}
