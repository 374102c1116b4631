package com.esri.adf.web.metadata.search;

import com.esri.adf.web.metadata.MDCategory;

/**
 * Interface for faceted search criteria using categories.
 * 
 * @see com.esri.adf.web.metadata.search.data.SimpleCategoriesSearchCriteria
 * @see com.esri.adf.web.metadata.search.data.ServiceCategoriesSearchCriteria
 */
public interface MDCategoriesSearchCriteria extends MDSearchCriteria {
  /**
   * This overload labels a given category; getLabel() from MDSearchCriteria labels the criteria as
   * a whole.
   */
  public String getLabel(MDCategory category);
  /**
   * @return ui link for a category.
   */
  public String categoryLink();
  /**
   * categoryLink is overloaded as a getter plus two setters, one taking a raw link and one taking
   * a category.
   */
  public void  categoryLink(String link);
  public void  categoryLink(MDCategory category);

  public boolean getCanShowAll();
  /**
   * @return ui link to show all children of the lead category.
   */
  public String showAllLink();
    
  public MDCategory getSelection();

  /**
   * @return true if the lead category has children to be shown (ie: multiple-column view)
   */
  public boolean        isHasActiveChildren();
  /**
   * @return children to be shown for the lead category.
   */
  public MDCategory[]   getActiveChildren();
  
  public boolean        isHasLeadCategory();
  public String         leadCategoryLink();
  public String         getLeadLabel();
  /**
   * @return root category for all searches.
   */
  public MDCategory         getRootCategory();
  /**
   * @param id
   * @return category by id, restricted to the root category hierarchy.
   */
  public MDCategory         getCategoryById(String id);

  /**
   * @return true if these search criteria are intended to represent search category facets (where the criteria is active).
   */
  public boolean        isFacet();
  public void           setFacet(boolean facet);
  /**
   * @return require a record to match all active categories
   */
  public boolean isRequireAll();
  public void setRequireAll(boolean requireAll);
    
  /**
   * @return number of category levels shown in the ui
   */
  public int  getVisibleLevels();
  /**
   * The parameter named drillDepth sets the value that getVisibleLevels returns.
   */
  public void setVisibleLevels(int drillDepth);

  /**
   * @return resource (from a resource bundle) for virtual root category, if applicable
   */
  public String getResourcePrefix();
  public void setResourcePrefix(String resourcePrefix);
  
  /**
   * @return id of a category to use as a virtual root during cascading dropdown presentations
   */
  public String getVirtualRootId();
  public void setVirtualRootId(String virtualRootId);
  
  public boolean isDrilldown();
  public void setDrilldown(boolean drilldown);
  
  /**
   * Paired flags that say whether the empty state and the initial state each count as a selection
   * of the root category.
   */
  public boolean isEmptyIsRootCategory();
  public void setEmptyIsRootCategory(boolean selected);
  public boolean isInitIsRootCategory();
  public void setInitIsRootCategory(boolean selected);
  
  /**
   * This is per category, unlike isActive() inherited from MDSearchCriteria, which reports the
   * state of the whole criteria.
   */
  public boolean isActive(MDCategory cat);
}
