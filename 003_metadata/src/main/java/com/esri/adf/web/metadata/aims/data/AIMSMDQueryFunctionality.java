package com.esri.adf.web.metadata.aims.data;

import com.esri.adf.web.ADFException;
import com.esri.adf.web.data.GISResource;
import com.esri.adf.web.metadata.MDCategory;
import com.esri.adf.web.metadata.MDPage;
import com.esri.adf.web.metadata.MDQueryFunctionality;
import com.esri.adf.web.metadata.MDSearchBuildable;
import com.esri.adf.web.metadata.MDSearchBuilder;
import com.esri.adf.web.metadata.MDSearchBuilderException;
import com.esri.adf.web.metadata.MetadataResource;
import com.esri.adf.web.metadata.data.MDCategoryImpl;
import com.esri.adf.web.metadata.data.MDReturnables;
import com.esri.adf.web.metadata.data.WebExtentOp;
import com.esri.adf.web.metadata.util.CategoryUtil;
import com.esri.adf.web.metadata.util.XMLUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLFilterImpl;

/**
 * The AIMSMDQueryFunctionality is used to manage the queries to ArcIMS Metadata Service. Use
 * this to invoke queries to the ArcIMS Metadata Service. The same GISFunctionality is designed to
 * handle all requests, regardless of service definitions, and relies on other objects to inject
 * service-specific search parameters into the final submission. The AIMSMDQueryFunctionality
 * defaults to the DOCUMENTS_ONLY result object.
 */
public class AIMSMDQueryFunctionality implements MDQueryFunctionality, Serializable {

  /**
   * The ever present serialVersionUID
   */
  private static final long serialVersionUID = 1L;

  /**
   * The Logger
   */
  private static final Logger logger = Logger.getLogger(AIMSMDQueryFunctionality.class.getName());

  /**
   * The resource this functionality belongs to.
   */
  protected GISResource gisResource = null;

  /**
   * This is the same object as gisResource, typed as MetadataResource. initFunctionality sets
   * both.
   */
  protected MetadataResource metaResource = null;

  /**
   * The availability of the resource for queries
   */
  protected boolean available = true;

  /**
   * The chain order is list order. Each builder's child is the next one, and the first is the
   * root.
   */
  protected List searchBuilders = new ArrayList();

  /**
   * Default for both folderMask and resultObjectMask.
   */
  protected final int DOCUMENTS_ONLY = 4;

  protected int folderMask = DOCUMENTS_ONLY;

  protected static final String TAG_SEARCH_METADATA = "SEARCH_METADATA";

  protected static final String TAG_TAGVALUE = "TAGVALUE";

  protected static final String TAG_TAGTEXT = "TAGTEXT";

  protected static final String TAG_SUBSET = "SUBSET";

  protected static final String PROLOG = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";

  /**
   * BEGIN and END must wrap every request body, since END closes exactly the elements BEGIN opens.
   */
  protected static final String BEGIN = "<ARCXML version=\"1.1\"><REQUEST><GET_METADATA>";

  protected static final String END = "</GET_METADATA></REQUEST></ARCXML>";

  /**
   * When set, this replaces the CategoryUtil file name as the classpath resource for categories.
   */
  protected String categoryUrl = null;

  /**
   * The result object mask, documents only by default.
   */
  private int resultObjectMask = DOCUMENTS_ONLY;

  /**
   * The parsed category definition. Lazily calculated by getRootCategory().
   */
  private MDCategory rootCategory = null;

  /**
   * Create a new AIMSMDQueryFunctionality.
   */
  public AIMSMDQueryFunctionality() {
    super();
  }

  /**
   * Initialize the AIMSMDQueryFunctionality with the GISResource, which must be a
   * MetadataResource.
   * 
   * @param res the GISResource that contains the service
   */
  public void initFunctionality(GISResource res) {
    if (logger.isLoggable(Level.FINE)) {
      logger.fine(this.getClass().getName() + ".initFunctionality(" + res + ")");
    }

    if (null == res)
      throw new ADFException("Unable to initialize " + this.getClass().getName() + "; resource was null!");

    // gisResource is assigned before the cast. If the resource is not a MetadataResource, the
    // ClassCastException is rethrown as an ADFException, gisResource stays set and metaResource
    // stays null.
    try {
      gisResource = res;
      metaResource = (MetadataResource) res;
    } catch (Exception e) {
      throw new ADFException("Unable to initialize " + this.getClass().getName() + "; " + e);
    }

  }

  /**
   * Prepare for the functionality destruction; nothing to do.
   */
  public void destroyFunctionality() {
  }

  /**
   * Get the GisResource this affiliated with the functionality
   */
  public GISResource getResource() {
    return gisResource;
  }

  public MetadataResource getMetadataResorce() {
    return metaResource;
  }

  /**
   * Get the target name for this service.
   */
  public String getTargetName() {
    // Requires initFunctionality first. With metaResource null, this throws a
    // NullPointerException.
    return metaResource.getTargetName();
  }

  /**
   * @return the resultObjectMask
   */
  public int getResultObjectMask() {
    return resultObjectMask;
  }

  /**
   * @param resultObjectMask the resultObjectMask to set
   */
  public void setResultObjectMask(int resultObjectMask) {
    this.resultObjectMask = resultObjectMask;
  }

  /**
   * Is this service available for use?
   * 
   * @return true if the service is available for use
   */
  public boolean isAvailable() {
    return available;
  }

  /**
   * Set the availability of the resource for queries.
   * 
   * @param available true to make the resource available
   */
  public void setAvailable(boolean available) {
    this.available = available;
  }

  /**
   * Get the foldermask
   * 
   * @return the foldermask
   */
  public int getFolderMask() {
    return folderMask;
  }

  /**
   * Set the foldermask
   * 
   * @param mask the foldermask
   */
  public void setFolderMask(int mask) {
    folderMask = mask;
  }

  /**
   * @return the categoryUrl
   */
  public String getCategoryUrl() {
    return categoryUrl;
  }

  /**
   * @param categoryUrl the categoryUrl to set
   */
  public void setCategoryUrl(String categoryUrl) {
    this.categoryUrl = categoryUrl;
  }

  /**
   * A property for invocation to eliminate certain accessors. The default implementation accepts
   * everything.
   * 
   * @param returnables the type of page to be rendered next
   * @param searchObj the search criteria
   * @return true if ready
   */
  public boolean accept(MDReturnables returnables, MDSearchBuildable searchObj) {
    return true;
  }

  /**
   * A property to eliminate certain searches based on the requested returnable.
   * 
   * @param returnables the type of page to be rendered next
   * @return true if ready
   */
  public boolean accept(MDReturnables returnables) {
    return true;
  }

  /**
   * Get the search builders used by this AIMSMDQueryFunctionality.
   * 
   * @return the searchBuilders
   */
  public List getSearchBuilders() {
    return searchBuilders;
  }

  /**
   * Invoke a query against the ArcIMS Metadata Service based on the search criteria.
   * 
   * @param page the page requesting the query
   * @param returnables the type of results needed
   * @param buildable the search criteria
   * @return the inputstream of the query results.
   */
  public InputStream invokeGetRecords(MDPage page, MDReturnables returnables, MDSearchBuildable buildable)
      throws IOException {
    // Use the search to build up the message.
    String query = buildQuery(page, returnables, buildable);
    // Logged before the null check, so a failed build shows up here as "null".
    if (logger.isLoggable(Level.FINE)) {
      logger.fine(gisResource.getAlias() + ";" + query);
    }

    // Returns null instead of throwing. WebCatalog logs this and moves on to the next returnable.
    if (null == query) {
      logger.severe("Builder generated null for: " + toString());
      return null;
    }

    System.out.println(query);

    // Any Throwable from the send, Errors included, becomes a null return.
    try {
      return this.metaResource.sendRequest(query);

    } catch (Throwable t) {
      logger.severe("Error encountered while sending the catalog service request; " + t.getMessage());
      return null;
    }
  }

  /**
   * Get the category for this resource, lazily creating if not preset.
   * 
   * @return the configured root category
   */
  public MDCategory getRootCategory() {
    // A failed calculation leaves rootCategory null, so the next call tries again. A successful
    // result is cached until setRootCategory replaces it.
    if (null == rootCategory)
      calcRootCategory();

    return rootCategory;
  }

  /**
   * Get the digest for this resource.
   * 
   * @return the digest.
   */
  public String getDigest() {
    return metaResource.getDigest();
  }

  /**
   * Lazily create the category hierarchy
   */
  private void calcRootCategory() {
    // The name is resolved through the class loader, so it is a classpath path with no leading
    // slash, not a URL.
    String resourceName = null != categoryUrl ? categoryUrl : CategoryUtil.getServiceCategoryFile(metaResource);
    URL rootUrl = this.getClass().getClassLoader().getResource(resourceName);
    if (null != rootUrl) {
      try {
        logger.info("attempting to read folders from resource: " + resourceName);
        InputStream in = rootUrl.openStream();
        rootCategory = CategoryUtil.parseCategories(null, in);
        in.close();
      } catch (IOException ioe) {
        logger.severe("Error reading categories: " + ioe.getMessage());
      }
    } else {
      // The live service is used only when no classpath resource was found.
      logger.info("attempting to read folders from live service.");
      // Query only for subcategories...
      String docId = metaResource.getId();
      if (null == docId) {
        logger.severe("Unable to find categories.");
      } else {
        // The root takes the resource's document id and has no name. Its children are filled in by
        // calcCategory.
        MDCategoryImpl root = new MDCategoryImpl(docId, null, false, "urn:x-esri:specification:ServiceType:ArcIMS:Metadata:Folder");
        rootCategory = root;
        // Walks the folder tree depth-first and sends one request per category node.
        calcCategory(root);
      }
    }
  }

  /**
   * Calculate the Category from a specific docid.
   */
  private void calcCategory(MDCategoryImpl parent) {
    // request folders
    String rootDocId = parent.getId();
    String requestStr = getSubsetFolderRequest(rootDocId);

    InputStream serviceResponse = null;
    try {
      serviceResponse = this.metaResource.sendRequest(requestStr);
    } catch (IOException ioe) {
      logger.severe("Error fetching categories: " + ioe.getMessage());
      return;
    }

    XMLReader reader = XMLUtil.createNewReader();
    ExtractCategories ext = new ExtractCategories(parent);
    ext.setParent(reader);
    // Children added before a parse error are kept and still descended into.
    try (InputStream in = serviceResponse) {
      ext.parse(new InputSource(in));
    } catch (Exception e) {
      e.printStackTrace();
    }
    MDCategory[] cats = parent.getChildren();
    for (int i = 0; i < cats.length; i++) {
      calcCategory((MDCategoryImpl) cats[i]);
    }
  }

  /**
   * docid is inserted as-is into a single-quoted attribute, so it must not contain a quote or XML
   * markup characters.
   */
  private static String getSubsetFolderRequest(String docid) {
    StringBuffer buf = new StringBuffer();
    buf.append(BEGIN);
    buf.append("<SEARCH_METADATA fulloutput='false' foldermask='2'>");
    buf.append("<SEARCH_METADATA>");
    // Asks for the direct children of docid only. Deeper levels come from the recursion in
    // calcCategory.
    buf.append("<SUBSET type='children' docid='");
    buf.append(docid);
    buf.append("'/>");
    buf.append("</SEARCH_METADATA>");
    buf.append("</SEARCH_METADATA>");
    buf.append(END);
    return buf.toString();
  }

  /**
   * Extract the metadata document from the full document returned by certain metadata services.
   * 
   * @param metaInn the full document
   * @return the extracted document, or null if a failure occurred
   */
  protected static InputStream extractMetadataDocument(InputStream metaInn) throws IOException {
    // If several METADATA_DATASET elements appear, the url of the last one is kept.
    XMLReader reader = XMLUtil.createNewReader();
    // Given a return result, uses SAX to parse out the URL for the metadata
    // doc from the ArcIMS Metadata service response.
    class ExtractMetadataUrl extends XMLFilterImpl {
      public String url = null;

      public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
        if ("METADATA_DATASET".equals(localName)) {
          url = atts.getValue("url");
        }
      }
    }
    ExtractMetadataUrl ext = new ExtractMetadataUrl();
    ext.setParent(reader);
    try {
      ext.parse(new InputSource(metaInn));
    } catch (Exception e) {
      logger.severe("Error parsing metadata document input stream; " + e.getMessage());
      return null;
    }
    String s = ext.url;
    if (null != s) {
      // A malformed url propagates as an IOException. The returned stream belongs to the caller.
      URL url = new URL(s);
      return url.openStream();
    } else {
      logger.severe("Metadata document URL was null!");
      return null;
    }
  }

  /**
   * Build the chain of search links for this request, as well as any relationships.
   */
  protected MDSearchBuilder setupSearchBuilders(MDPage page, MDReturnables returnable, MDSearchBuildable searchObj) {
    // Builders are reused instances, reset and relinked on every call. get(0) requires a non-empty
    // list, which buildQuery checks first.
    for (int i = 0; i < searchBuilders.size(); i++) {
      MDSearchBuilder ab = (MDSearchBuilder) searchBuilders.get(i);
      ab.reset(this, page, searchObj, returnable);
      // The last builder's child is cleared so a link left over from an earlier call cannot extend
      // the chain.
      if ((i + 1) < searchBuilders.size())
        ab.setChildBuilder((MDSearchBuilder) searchBuilders.get(i + 1));
      else
        ab.setChildBuilder(null);
      if (ab instanceof AIMSMDSearchBuilder) {
        AIMSMDSearchBuilder sb = (AIMSMDSearchBuilder) ab;
        // Every ArcIMS builder receives the resource's document id as the search root.
        String docId = metaResource.getId();
        sb.setRootDocId(docId);
      }
    }
    return (MDSearchBuilder) searchBuilders.get(0);
  }

  /**
   * Generate a query to ArcIMS Metadata Service based on the search criteria.
   * 
   * @return the request for the query.
   */
  protected String buildQuery(MDPage page, MDReturnables returnable, MDSearchBuildable buildable) {
    if (searchBuilders.isEmpty()) {
      logger.severe("There are no registered search builders.");
      return null;
    }

    MDSearchBuilder root = setupSearchBuilders(page, returnable, buildable);

    try {
      buildable.buildSearch(root);
    } catch (MDSearchBuilderException msbe) {
      logger.severe(msbe.getMessage());
      return null;
    }

    String arcXml = (String) root.getProduct();

    if (logger.isLoggable(Level.FINE)) {
      logger.fine("Metadata Service request=" + arcXml);
    }

    return arcXml;
  }

  /**
   * Only Boolean.TRUE counts. The string "true" or any other object gives false.
   */
  protected boolean isSet(Object obj) {
    if (null == obj)
      return false;
    return (Boolean.TRUE.equals(obj));
  }

  /**
   * Check whether the extent is the default extent.
   * 
   * @param extent the extent to check
   * @return true if the extent is default
   */
  public static boolean envIsDefault(WebExtentOp extent) {
    // Exact match on the whole-world box only. For example, minX -180, maxX 180, minY -90, maxY 90
    // gives true, while maxY 89.9 gives false.
    return (-180 == extent.getMinX()) && (180 == extent.getMaxX()) && (-90 == extent.getMinY())
        && (90 == extent.getMaxY());
  }

  /**
   * @param rootCategory the rootCategory to set
   */
  public void setRootCategory(MDCategory rootCategory) {
    this.rootCategory = rootCategory;
  }

  /**
   * @param searchBuilders the searchBuilders to set
   */
  public void setSearchBuilders(List searchBuilders) {
    // The list reference itself is kept, so later changes to the caller's list affect the chain.
    this.searchBuilders = searchBuilders;
  }

  /**
   * Output a meaningful string representation of this object.
   */
  public String toString() {
    // Before initFunctionality there is no alias, so Object's form is used.
    if (null == gisResource)
      return super.toString();
    return this.getClass() + "; " + gisResource.getAlias();
  }

  // Given a parent category, uses SAX to extract the child categories.
  private static class ExtractCategories extends XMLFilterImpl {
    public String url = null;

    private final MDCategoryImpl parentCategory;

    public ExtractCategories(MDCategoryImpl parentCategory) {
      this.parentCategory = parentCategory;
    }

    public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
      if ("METADATA_DATASET".equals(localName)) {
        String name = atts.getValue("name");
        String docid = atts.getValue("docid");
        // name and docid are null when the attribute is absent. The parent and child links are set
        // in both directions.
        MDCategoryImpl node = new MDCategoryImpl(docid, name, false, null);
        parentCategory.add(node);
        node.setParent(parentCategory);
      }
    }
  }
}
