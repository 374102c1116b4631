package com.esri.adf.web.metadata.aims.data;

import com.esri.adf.web.metadata.MDGazQueryFunctionality;
import com.esri.adf.web.metadata.MDPage;
import com.esri.adf.web.metadata.MDSearch;
import com.esri.adf.web.metadata.MDSearchBuilder;
import com.esri.adf.web.metadata.MDSearchBuilderException;
import com.esri.adf.web.metadata.data.MDReturnables;

import java.io.Serializable;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The AIMSMDGazQueryFunctionality is used to manage the queries to ArcIMS
 * Metadata Service. Use this to invoke queries to the ArcIMS Metadata Service.
 * The same GISFunctionality is designed to handle all requests, regardless of
 * service definitions, and relies on other objects to inject service-specific
 * search parameters into the final submission.
 */
public class AIMSMDGazQueryFunctionality extends AIMSMDQueryFunctionality implements MDGazQueryFunctionality,
    Serializable {

  /**
   * The ever present serialVersionUID
   */
  private static final long serialVersionUID = 1L;

  /**
   * The Logger
   */
  private static Logger logger = Logger.getLogger(AIMSMDGazQueryFunctionality.class.getName());

  /**
   * Create a new AIMSMDGazQueryFunctionality.
   */
  public AIMSMDGazQueryFunctionality() {
    super();
  }

  /**
   * A property for invocation denoting anytext or envelope.
   * 
   * @param returnables the type of page to be rendered next
   * @param searchObj the search criteria
   * @return true if ready
   */
  public boolean accept(MDReturnables returnables, MDSearch searchObj) {
    // The returnable is ignored. A search with neither an AnyText nor an Envelope criterion active
    // is rejected, so no request goes to the gazetteer.
    if (!searchObj.isActive("AnyText") && !searchObj.isActive("Envelope")) {
      // Do not act upon a search that has no anytext or envelope!
      return false;
    }
    // Returnable should be ignored in the gaz service
    return true;
  }

  /**
   * Every returnable is accepted.
   */
  public boolean accept(MDReturnables returnables) {
    return true;
  }

  /**
   * Generate a query to ArcIMS Metadata Service based on the search
   * criteria.
   * 
   * @return the request for the query.
   */
  protected String buildQuery(MDPage page, MDReturnables returnable, MDSearch searchObj) {
    // A null result means no request is built; nothing is sent for this call.
    if (searchBuilders.isEmpty()) {
      logger.severe("There are no registered search builders.");
      return null;
    }

    MDSearchBuilder root = setupSearchBuilders(page, returnable, searchObj);

    try {
      searchObj.buildSearch(root);
    } catch (MDSearchBuilderException msbe) {
      logger.severe(msbe.getMessage());
      return null;
    }

    // The root builder's product is the complete request text, because the builders are chained
    // from the root.
    String arcXml = (String) root.getProduct();

    if (logger.isLoggable(Level.FINE)) {
      logger.fine("Metadata Service request=" + arcXml);
    }

    return arcXml;
  }
}
