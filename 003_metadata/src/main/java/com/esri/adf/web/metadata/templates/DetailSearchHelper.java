/*
 * Backing bean for the record detail page. select takes a record id from the request path or the
 * "id" parameter, and isPreviewAvailable searches the associated pages for that record to pick up
 * its preview map. buildSearch turns the selected id into a catalog query holding a single dataset
 * category. select must run before buildSearch, which throws without a selection, and pages must
 * be set before a preview can be found. The other MDSearchImpl methods do nothing or return fixed
 * values.
 */
package com.esri.adf.web.metadata.templates;

import com.esri.adf.web.data.WebMap;
import com.esri.adf.web.metadata.MDPage;
import com.esri.adf.web.metadata.MDPreviewMap;
import com.esri.adf.web.metadata.MDRecord;
import com.esri.adf.web.metadata.MDRecordSelect;
import com.esri.adf.web.metadata.MDSearchBuilder;
import com.esri.adf.web.metadata.MDSearchBuilderException;
import com.esri.adf.web.metadata.MDWebMapPreview;
import com.esri.adf.web.metadata.data.MDCategoryImpl;
import com.esri.adf.web.metadata.data.MDResultsImpl;
import com.esri.adf.web.metadata.data.MDSearchImpl;
import com.esri.adf.web.metadata.search.MDSearchCriteria;
import com.esri.adf.web.metadata.util.FacesUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.faces.context.FacesContext;

/**
 * Bean used to satisfy detail page requirements.
 * 
 * This class acts as a repository for MDRecord links and to also
 * implement various MDRecord state implementations.
 */
public class DetailSearchHelper extends MDSearchImpl
  implements MDRecordSelect, MDPreviewMap, Serializable
{
  private static final long serialVersionUID = 1L;
  
  private static final Logger logger = Logger.getLogger(
                                        MDResultsImpl.class.getName());
  
  private List pages = new ArrayList();
  private MDWebMapPreview previewWebMap = null;
  
  private String selectedId = null;
  
  private static final String REQUEST_PARAMETER = "id";
  
  /**
   * No-op without a valid preview; otherwise resets the current extent to the full extent with
   * fused graphics and redraws through the map's own context.
   */
  public void zoomFullPreviewExtent()
  {
    if ((null == previewWebMap) || !previewWebMap.isValid())
      return;
    
    WebMap webMap = previewWebMap.getWebMap();
    webMap.setCurrentExtent(webMap.getFullExtent());
    webMap.setFuseGraphics(true);
    webMap.update(webMap.getWebContext(), null);
  }
  
  /**
   * Reads through getWebMap, so each call refreshes the preview's access time and keeps it from
   * eviction.
   */
  public WebMap getPreviewMap()
  {
    if (null != previewWebMap && previewWebMap.isValid())
        return previewWebMap.getWebMap();
    else
        return null;
  }
  
  /**
   * Re-runs the record lookup on every call, so the answer follows the current selectedId.
   */
  public boolean isPreviewAvailable()
  {
    handleMap();
    
    return (null != previewWebMap) ?
                      previewWebMap.isValid() : false;
  }
  
  public void setPreviewWebMap(MDWebMapPreview previewWebMap)
  {
    this.previewWebMap = previewWebMap;
  }
  
  public String getSelectedId()
  {
    return selectedId;
  }
  
  /**
   * Needs a non-null selectedId. Example: a 38-character id "{...}" yields its 36 characters
   * between the braces; an id starting with '{' but shorter than 37 characters throws.
   */
  public String getUrlSelectedId()
  {
    // strip the braces from a GUID-style id
    if (0 == selectedId.indexOf('{'))
        return selectedId.substring(1, 37);
    else
        return selectedId;
  }
  
  /**
   * Path info "/abc" selects "abc"; a bare "/" is too short, so the "id" parameter is read
   * instead. The preview is cleared before validation, so even a failed select drops it while
   * selectedId keeps its old value.
   */
  public String select()
  {
    String selected = null;
    String requestPathInfo =
        FacesContext.getCurrentInstance().
            getExternalContext().getRequestPathInfo();
    
    if ((null != requestPathInfo) &&
        (1 < requestPathInfo.length()))
    {
      selected = requestPathInfo.substring(1);
    }
    else
    {
      selected = FacesUtil.getRequestParameter(REQUEST_PARAMETER);
    }
    
    previewWebMap = null;
    
    if ((null == selected) || (0 == selected.length()))
    {
      logger.severe("'selected' request parameter was null.");
      return CatalogApp.JSF_ACTION_FAILURE;
    }
    
    selectedId = selected;
      
    return CatalogApp.JSF_ACTION_SUCCESS;
  }
  
  /**
   * The first page whose results contain the id wins; the record's own preview map, which may be
   * null, replaces the field.
   */
  private void handleMap()
  {
    if (null == selectedId)
        return;
    
    MDRecord record = null;
    MDPage page = null;
    
    for (int i = 0; i < pages.size(); i++)
    {
      page = (MDPage)pages.get(i);
      record = page.getResults().getRecord(selectedId);
      
      if (null != record)
        break;
    }
    
    if ((null != record) && (null != page))
        previewWebMap = record.getPreviewMap();
    else
        logger.severe("Cannot find record in any associated " +
                        "pages: " + selectedId);
  }
  
  public void add(MDSearchCriteria criteria) {}
  
  public void buildSearch(MDSearchBuilder builder)
  {
    if (null == selectedId)
      throw new MDSearchBuilderException(
         "Can't build query without a selection!");
    
    String id = selectedId;
    
    // Also rejects an empty id, which the null check above lets through.
    if ((null == id) || (0 == id.length()))
        throw new MDSearchBuilderException("invalid record ID: " + id);
    
    // construct a vanilla search of the requested catalogViewer record
    
    List currentList = null;
    String currentSchema = 
                "urn:x-esri:specification:ServiceType:ArcIMS:Metadata:Dataset";
    
    MDCategoryImpl impl = new MDCategoryImpl();
    impl.setId(id);
    impl.setSchema(currentSchema);
    currentList = new ArrayList();
    currentList.add(impl);
    
    // The single category carries the selected id under the dataset schema, so the query targets
    // just that record.
    builder.categories(currentSchema, false, currentList);
    
    // Closes the build after the category is added.
    builder.endBuild();
  }
  
  /**
   * Always the empty string, whatever the selection.
   */
  public String generateDigest()
  {
      return "";
  }
  
  /**
   * Never reports itself active for any schema.
   */
  public boolean isActive(String schema)
  {
      return false;
  }
  
  public void remove(MDSearchCriteria criteria) {}
  
  /**
   * Returns null rather than a copy, so callers of clone get no object.
   */
  protected Object clone() throws CloneNotSupportedException
  {
    return null;
  }
  
  public List getPages()
  {
      return pages;
  }
  
  /**
   * handleMap searches these pages in list order.
   */
  public void setPages(List pages)
  {
      this.pages = pages;
  }
}
