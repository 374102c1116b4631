package com.esri.adf.web.metadata.templates;

import com.esri.adf.web.metadata.MDPage;
import com.esri.adf.web.metadata.MDRecord;
import com.esri.adf.web.metadata.MDResults;
import com.esri.adf.web.metadata.MDSearchBuildable;
import com.esri.adf.web.metadata.MDSearchBuilder;
import com.esri.adf.web.metadata.WebCatalog;
import com.esri.adf.web.metadata.data.MDCategoryImpl;
import com.esri.adf.web.metadata.data.MDView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.xml.sax.ContentHandler;

/**
 * Template class used to fetch record. Ensure that a record
 * is valid if it exists in a MDResults object.
 */
public class FetchRecordHelper
{
  
  private static final Logger log = Logger.getLogger(
                                        FetchRecordHelper.class.getName());
  
  /**
   * Fetches a record, or fetches the record live if the associated catalogViewer,
   * or page, does not contain it.
   * @param page Page that contains catalogViewer results
   * @param view Metadata view that is being used with the page.
   * @param id ID of the record to fetch.
   * @return MDRecord instance.
   * @throws IOException Thrown if error talking with metadata.
   */
  public static MDRecord fetchRecord(MDPage page, MDView view, String id)
    throws IOException
  {
    // Tries the page's cached results first and only then the catalog. Null results stop before
    // any live fetch.
    MDResults results = page.getResults();
    if (null == results)
    {
        log.severe("Results is null; unable to fetch record: " + id);
        return null;
    }
      
    MDRecord record = results.getRecord(id);
    
    if (null == record)
        record = fetchLive(page, view, id);
    
    if (null == record)
    {
        log.severe("Cannot find record: " + id);
        return null;
    }
    else
    {
        return record;
    }
  }
  
  /**
   * Performs a live fetch of metadata for a record.
   * @param page Page that contains catalogViewer results.
   * @param view Metadata view that is being used with the page.
   * @param id ID of the record to fetch.
   * @return MDRecord instance.
   * @throws IOException Thrown if error talking with metadata.
   */
  public static MDRecord fetchLive(MDPage page, MDView view, String id)
    throws IOException
  {
    // Requires page results to be non-null, because the response is parsed into that same results
    // object.
    WebCatalog webCat = page.getCatalogViewer().getWebCatalog();
    
    // build a search criteria using 'id' as a category in the catalog search
    MDSearchBuildable searchBuildable = new MDSearchBuildable()
    {
      public void buildSearch(MDSearchBuilder builder)
      {
          String schema =
              "urn:x-esri:specification:ServiceType:ArcIMS:Metadata:Dataset";
          MDCategoryImpl impl = new MDCategoryImpl();
          // The anonymous builder captures id, so id must not be reassigned in fetchLive.
          impl.setId(id);
          impl.setSchema(schema);
          List impls = new ArrayList();
          impls.add(impl);
          builder.categories(schema, false, impls);
          
          builder.endBuild();
      }
    };
    
    MDResults results = page.getResults();
    results.reset();
    // The catalog response is parsed through the results' own XML filter, so the record is read
    // back from page.getResults().
    webCat.invokeGetRecords(page, view, searchBuildable,
                                (ContentHandler)results.getXMLFilter());
    
    if (results.isMatches())
    {
      // Only the first match is returned.
      return results.getFirst();
    }
    else
      return null;
  }

}
