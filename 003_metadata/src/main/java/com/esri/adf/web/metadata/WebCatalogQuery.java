package com.esri.adf.web.metadata;

import com.esri.adf.web.metadata.data.MDView;

import java.io.IOException;

import org.xml.sax.ContentHandler;

/**
 * The querying interface for the catalog services and the search usage. Use
 * this to invoke searches with the catalog service with the available query
 * functionalities.
 * 
 */
public interface WebCatalogQuery {
  /**
   * Perform a query against the catalog service with the registered GISFuncion.
   * 
   * @param page the requested page
   * @param returnables the requested format
   * @param searchObj the search parameters
   * @param ch the contenthandler for the results
   * @throws IOException if a failure occurs
   */
  public void invokeGetRecords(MDPage page, MDView returnables, MDSearchBuildable searchObj, ContentHandler ch)
      throws IOException;

  /**
   * Perform a query against the gazetteer service with the registered GISFuncion.
   * 
   * @param page the requested page
   * @param returnables the requested format
   * @param searchObj the search parameters
   * @param ch the contenthandler for the results
   * @throws IOException if a failure occurs
   */
  public void invokeGetGazetteerRecords(MDPage page, MDView returnables, MDSearchBuildable searchObj, ContentHandler ch)
      throws IOException;

  /**
   * Get the top-level service category for this service
   * 
   * @return the root MDCategory
   */
  public MDCategory getServiceCategory();

}
