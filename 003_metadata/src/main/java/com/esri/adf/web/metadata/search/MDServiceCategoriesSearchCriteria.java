package com.esri.adf.web.metadata.search;

import com.esri.adf.web.metadata.WebCatalogQuery;

/**
 * Interface for the "Services" faceted search criteria using categories.
 * This adds a WebCatalogQuery
 * 
 * @see com.esri.adf.web.metadata.search.data.ServiceCategoriesSearchCriteria
 */
public interface MDServiceCategoriesSearchCriteria extends MDCategoriesSearchCriteria {
  /**
   * Implementations use this query to find their root category, so it must be set before the root
   * is needed.
   */
  public WebCatalogQuery getCatalogQuery();
  public void setCatalogQuery(WebCatalogQuery catalogQuery);
}
