/*
 * Category criteria whose root category is the service category of an assigned WebCatalogQuery.
 */
package com.esri.adf.web.metadata.search.data;

import com.esri.adf.web.metadata.MDCategory;
import com.esri.adf.web.metadata.WebCatalogQuery;
import com.esri.adf.web.metadata.search.MDServiceCategoriesSearchCriteria;

import java.io.Serializable;

public class ServiceCategoriesSearchCriteria extends SimpleCategoriesSearchCriteria implements MDServiceCategoriesSearchCriteria, Serializable {
  private static final long serialVersionUID = 1L;

  private WebCatalogQuery catalogQuery = null;
    
  public WebCatalogQuery getCatalogQuery() { return catalogQuery; }
  public void setCatalogQuery(final WebCatalogQuery catalogQuery) { this.catalogQuery = catalogQuery; }

  @Override
  protected MDCategory extractRootCategory() {
    return catalogQuery.getServiceCategory();
  }

}
