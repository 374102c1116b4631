package com.esri.adf.web.metadata;

import com.esri.adf.web.data.GISFunctionality;
import com.esri.adf.web.data.GISResource;
import com.esri.adf.web.data.WebContext;
import com.esri.adf.web.data.WebContextInitialize;
import com.esri.adf.web.data.WebContextObserver;
import com.esri.adf.web.data.WebMap;
import com.esri.adf.web.metadata.data.MDReturnables;
import com.esri.adf.web.metadata.data.MDView;
import com.esri.adf.web.metadata.templates.CatalogApp;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import org.xml.sax.ContentHandler;

/**
 * The WebCatalog is a querying facade over the catalog services and the search
 * usages. Use the WebCatalog to invoke searches with the catalog service with
 * the available query functionalities. The results of the query are transformed
 * with the available render function in the search usage.
 * 
 */
public class WebCatalog implements WebContextInitialize, WebContextObserver, WebCatalogQuery, Serializable {

  /**
   * The ever present serialVersionUID
   */
  private static final long serialVersionUID = 1L;

  /**
   * The Logger
   */
  private static final Logger logger = Logger.getLogger(WebCatalog.class.getName());

  /**
   * The catalog app that was used to create the catalog.
   */
  private CatalogApp catalogApp = null;

  /**
   * The context in which the functionality is living within.
   */
  protected WebContext context;

  /**
   * Has the catalog been successfully initialized.
   */
  protected boolean init = false;


  /**
   * Query functionalities found by init, in registration order. The invokeGetRecords overloads
   * require exactly one entry here.
   */
  private ArrayList queryFunctions = new ArrayList();

  /**
   * Gazetteer functionalities are kept apart from catalog queries, so isCatalogAvailable and
   * getTargetNames never see them.
   */
  private ArrayList gazQueryFunctions = new ArrayList();

  /**
   * Response translators, tried in list order by translateResponse. The first one that accepts any
   * returnable wins.
   */
  private ArrayList renderFunctions = new ArrayList();

  /**
   * Create a new WebCatalog
   */
  public WebCatalog() {
    super();
  }

  /**
   * Initialize the WebCatalog with the GISFunctionality from the
   * GISResource(s) from the WebContext.
   */
  public void init(WebContext ctx) {
    logger.fine("WebCatalog.init");
    // A repeated init stops observing the earlier context first, so the catalog observes once.
    if (null != context)
      context.removeObserver(this);
    // destroy depends on this context, so destroy before init (or setContext) throws a
    // NullPointerException.
    this.context = ctx;
    ctx.addObserver(this);
    // Clearing these lists keeps a repeated init from leaving two entries, which would make
    // invokeGetRecords and invokeGetGazetteerRecords throw.
    queryFunctions.clear();
    gazQueryFunctions.clear();
    renderFunctions.clear();
    // Resources and functionality names are copied into lists so they can be walked by index.
    ArrayList resources = new ArrayList(ctx.getResources().values());
    for (int i = 0; i < resources.size(); i++) {
      GISResource res = (GISResource) resources.get(i);
      ArrayList functionalities = new ArrayList(res.getFunctionalities().keySet());
      for (int j = 0; j < functionalities.size(); j++) {
        String functionName = (String) functionalities.get(j);
        GISFunctionality func = res.getFunctionality(functionName);

        // The gazetteer test must come first. A gazetteer functionality is also an
        // MDQueryFunctionality and would otherwise be registered as a catalog query.
        if (func instanceof MDGazQueryFunctionality) {
          MDQueryFunctionality f = (MDQueryFunctionality) func;
          gazQueryFunctions.add(f);
        } else if (func instanceof MDQueryFunctionality) {
          MDQueryFunctionality f = (MDQueryFunctionality) func;
          queryFunctions.add(f);
        } else if (func instanceof ResponseTranslator) {
          ResponseTranslator f = (ResponseTranslator) func;
          renderFunctions.add(f);
        } else {
          // Any other functionality on the resource is skipped, and init continues.
          logger.warning("Ignored MDFunctionality: " + func);
        }
      }
    }
  }

  /**
   * Stop observing the WebContext.
   */
  public void destroy() {
    context.removeObserver(this);
  }

  /**
   * Get the registered catalog service functionalities target names.
   * 
   * @return a list of catalog service target names
   */
  public List getTargetNames() {
    // Names come back in registration order. Gazetteer targets are not included.
    ArrayList al = new ArrayList();
    for (int i = 0; i < queryFunctions.size(); i++) {
      MDQueryFunctionality f = (MDQueryFunctionality) queryFunctions.get(i);
      String tname = f.getTargetName();
      al.add(tname);
    }
    return al;
  }

  /**
   * Determine if a WebMap is available via a Dataset.
   * 
   * @return true if a WebMap exists, otherwise false
   */
  public boolean isSearchMapAvailable() {
    WebMap map = context.getWebMap();
    boolean state = false;
    // With no WebMap in the context, this reports false rather than failing.
    if (null != map)
      state = map.isWebMapAvailable();
    return state;
  }

  /**
   * Determine if there is a Gazetteer resource available for searching.
   * 
   * @return true the at least one gazetteer resource is available
   */
  public boolean isGazetteerAvailable() {
    boolean state = false;
    // Only the first gazetteer's availability is consulted. Later ones do not affect the result.
    if (0 < gazQueryFunctions.size()) {
      MDQueryFunctionality c = (MDQueryFunctionality) gazQueryFunctions.get(0);
      state = c.isAvailable();
    }
    return state;
  }

  /**
   * Determine if there is a Catalog resource available for searching.
   * 
   * @return true the at least one catalog resource is available
   */
  public boolean isCatalogAvailable() {
    boolean state = false;
    // Only the first catalog functionality decides availability. An empty list gives false.
    if (0 < queryFunctions.size()) {
      MDQueryFunctionality c = (MDQueryFunctionality) queryFunctions.get(0);
      state = c.isAvailable();
    }
    return state;
  }

  /**
   * Get the top-level service category for this service
   * 
   * @return the root MDCategory
   */
  public MDCategory getServiceCategory() {
    MDCategory root = null;
    // Returns null when no catalog functionality was registered.
    if (0 < queryFunctions.size()) {
      root = getServiceCategory((MDQueryFunctionality) queryFunctions.get(0));
    }
    return root;
  }

  /**
   * Get the root MDCategory that describes the service categories
   * 
   * @param func the catalog service functionality
   * 
   * @return the root MDCategory
   */
  public static MDCategory getServiceCategory(MDQueryFunctionality func) {
    return CatalogApp.getRootCategory(func);
  }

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
      throws IOException {
    invokeGetRecords(queryFunctions, renderFunctions, page, returnables, searchObj, ch);
  }

  /**
   * Perform a query against the catalog service with the registered GISFuncion,
   * with supplied functionalities.
   * 
   * @param queryFunctions the query functionalities
   * @param renderFunctions the response translator functionalities
   * @param page the requested page
   * @param returnables the requested format
   * @param searchObj the search parameters
   * @param ch the contenthandler for the results
   * @throws IOException if a failure occurs
   */
  public static void invokeGetRecords(List queryFunctions, List renderFunctions, MDPage page, MDView returnables,
      MDSearchBuildable searchObj, ContentHandler ch) throws IOException {

    // Exactly one functionality is allowed. Zero and more than one both end in an IOException,
    // with different messages.
    if (queryFunctions.isEmpty())
      throw new IOException("There are no catalog query functions associated with the WebCatalog!");
    else if (1 == queryFunctions.size()) {
      invokeSingleGetRecords((MDQueryFunctionality) queryFunctions.get(0), renderFunctions, page, returnables,
          searchObj, ch);
    } else
      throw new IOException("Search can only use one queryable metadata service.");
  }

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
      throws IOException {
    // An empty gazetteer list also fails here, with the "only one" message.
    if (1 == gazQueryFunctions.size()) {
      invokeSingleGetRecords((MDQueryFunctionality) gazQueryFunctions.get(0), renderFunctions, page, returnables,
          searchObj, ch);
    } else
      throw new IOException("Search can only use one queryable gazetteer service.");
  }

  /**
   * Perform a query against the gazetteer service with the registered GISFuncion.
   * 
   * @param queryFunctions the query functionalities
   * @param renderFunctions the response translator functionalities
   * @param page the requested page
   * @param returnables the requested format
   * @param searchObj the search parameters
   * @param ch the contenthandler for the results
   * @throws IOException if a failure occurs
   */
  public static void invokeGetGazetteerRecords(List queryFunctions, List renderFunctions, MDPage page,
      MDView returnables, MDSearchBuildable searchObj, ContentHandler ch) throws IOException {
    if (1 == queryFunctions.size()) {
      invokeSingleGetRecords((MDQueryFunctionality) queryFunctions.get(0), renderFunctions, page, returnables,
          searchObj, ch);
    } else
      throw new IOException("Search can only use one queryable gazetteer service.");

  }

  /**
   * Tries the view's returnables in order. The first one accepted by func that yields a translated
   * response ends the call. A null response or a translation IOException is logged and the next
   * returnable is tried. If none succeeds, the call returns normally and nothing is written to ch.
   */
  private static void invokeSingleGetRecords(MDQueryFunctionality func, List renderFunctions, MDPage page,
      MDView returnables, MDSearchBuildable searchObj, ContentHandler ch) throws IOException {
    InputStream response = null;
    List rArray = returnables.getReturnables();
    for (int j = 0; j < rArray.size(); j++) {
      MDReturnables ret = (MDReturnables) rArray.get(j);
      if (func.accept(ret, searchObj)) {
        response = func.invokeGetRecords(page, ret, searchObj);
        if (null != response) {
          try {
            // The whole view is passed on, not just ret, so the translator may be chosen by a
            // different returnable than the one queried.
            translateResponse(renderFunctions, response, ch, page, returnables);
            // OK we have a result and its been processed. Lets get out of here.
            return;
          } catch (IOException io) {
            logger.severe("Translating response with returnable '" + ret + "' and service '" + func.toString()
                + "' failed! " + io.getMessage());
          }
        } else {
          logger.severe("Invoking query with returnable '" + ret + "' and service '" + func.toString() + "' failed!");
        }
      }
    }
  }

  /**
   * Translate a response to a calling application.
   * 
   * @param response the response stream
   * @param ch the contenthandler for the results
   * @param page the parent page
   * @param returnables the returnables
   * @throws IOException if a failure occurs
   */
  public void translateResponse(InputStream response, ContentHandler ch, MDPage page, MDView returnables)
      throws IOException {
    translateResponse(renderFunctions, response, ch, page, returnables);
  }

  /**
   * Translate a response to a calling application.
   * 
   * @param renderFunctions the response translator functionalities
   * @param response the response stream
   * @param ch the contenthandler for the results
   * @param page the parent page
   * @param returnables the returnables
   * @throws IOException if a failure occurs
   */
  public static void translateResponse(List renderFunctions, InputStream response, ContentHandler ch, MDPage page,
      MDView returnables) throws IOException {
    // Translator order outranks returnable order. The outer loop stops at the first translator
    // that accepts any returnable, and only that translator reads the response stream.
    boolean translationSuccessful = false;
    List rArray = returnables.getReturnables();
    if (renderFunctions.isEmpty())
      logger.severe("There are no registered render functions for the catalog service response!");
    else {
      for (Iterator i = renderFunctions.iterator(); !translationSuccessful && i.hasNext();) {
        ResponseTranslator tFunc = (ResponseTranslator) i.next();
        for (int j = 0; j < rArray.size(); j++) {
          MDReturnables ret = (MDReturnables) rArray.get(j);
          if (tFunc.accept(ret)) {
            tFunc.translate(response, page, ret, ch);
            translationSuccessful = true;
            break;
          }
        }
      }
      // No exception is raised when nothing matches. The caller gets an empty handler, and
      // invokeSingleGetRecords still treats this as success.
      if (!translationSuccessful)
        logger.severe("No renderer function could be found to handle catalog service response!");
    }
  }

  /**
   * Context updates are ignored, so the function lists change only when init runs again.
   */
  public void update(WebContext ctx, Object arg) {
  }

  public WebContext getWebContext() {
    return context;
  }

  /**
   * @param init the init to set
   */
  public void setInit(boolean init) {
    this.init = init;
  }

  /**
   * @return the init
   */
  public boolean isInit() {
    return init;
  }

  /**
   * @return the catalogApp
   */
  public CatalogApp getCatalogApp() {
    return catalogApp;
  }

  /**
   * @param catalogApp the catalogApp to set
   */
  public void setCatalogApp(CatalogApp catalogApp) {
    this.catalogApp = catalogApp;
  }

  /**
   * @return the context
   */
  public WebContext getContext() {
    return context;
  }

  /**
   * @param context the context to set
   */
  public void setContext(WebContext context) {
    this.context = context;
  }

}
