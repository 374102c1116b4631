/*
 * Holds application-wide settings and shared resources for the catalog viewers. These are the list
 * of MDView styles, the login mode, a static cache of root categories keyed by resource digest, a
 * thread pool that runs search and preview-fetch tasks, and a registry of preview maps.
 * createPreviewMap builds and initialises a WebContext around a GIS resource, wraps its WebMap and
 * stores it in PreviewRegistry under a "sessionId:recordId" key; getPreviewMap looks it up by the
 * same key. Each put that leaves the registry above maxPreviewCount scans for and drops previews
 * not read within previewTimeout, unless the new id is listed in staticPreviewMaps.
 */
package com.esri.adf.web.metadata.templates;

import com.esri.adf.web.data.GISResource;
import com.esri.adf.web.data.WebContext;
import com.esri.adf.web.data.WebMap;
import com.esri.adf.web.metadata.MDCategory;
import com.esri.adf.web.metadata.MDQueryFunctionality;
import com.esri.adf.web.metadata.MDSearchTask;
import com.esri.adf.web.metadata.MDWebMapPreview;
import com.esri.adf.web.metadata.data.MDView;
import com.esri.adf.web.util.GroupThreadPool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.logging.Logger;

/**
 * A class used for three purposes:
 * <ol>
 *   <li>Reference location for web application data structures</li>
 *   <li>Reference location for resources that need to outlive a request
 *       (or single user session)</li>
 *   <li>Reference location for the viewer context</li>
 * </ol>
 */
public class CatalogApp implements Serializable
{
  private static final long serialVersionUID = 1L;
  
  private static final Logger logger = 
                Logger.getLogger(CatalogApp.class.getName());

  public static final String LOGIN_OFF = "off";
  public static final String LOGIN_OPTIONAL = "optional";
  public static final String LOGIN_REQUIRED = "required";
  
  public static final String JSF_ACTION_SUCCESS = "success";
  public static final String JSF_ACTION_FAILURE = "failure";
  
  public static final String JSF_ACTION_SEARCH_MAP = "search-map-action";
  
  public static final String ERROR_LABEL = "*ERROR*";
  
  private List viewStyles = new ArrayList();
  private String login = LOGIN_OFF;
  /**
   * Static, so one cache is shared by every CatalogApp instance; setCategoryRegistry replaces it
   * for all of them.
   */
  private static Map categoryRegistry = new HashMap();
  
  private int threadPoolSize = 5;
  /**
   * Only setThreadPoolSize passes threadPoolSize to a pool; until then this pool comes from the
   * no-argument constructor.
   */
  private GroupThreadPool pool = new GroupThreadPool();
  
  // list of preview ids with static preview map bindings
  private List staticPreviewMaps = new ArrayList();
  
  private static final int DEFAULT_MAX_PREVIEWS = 10;
  /**
   * 300000 ms is five minutes without a getWebMap call before a preview may be evicted.
   */
  private static final long DEFAULT_PREVIEW_TIMEOUT = 300000L;
  /**
   * The eviction scan in PreviewRegistry.put runs only when the active list holds more than this
   * many previews.
   */
  private int maxPreviewCount = DEFAULT_MAX_PREVIEWS;
  private long previewTimeout = DEFAULT_PREVIEW_TIMEOUT;
  private PreviewRegistry previewRegistry = new PreviewRegistry();
  
  private boolean enableRss = true;
  
  public List getViews()
  {
    return viewStyles;
  }
  
  /**
   * Linear scan by id that returns the first match, or null when none matches; a null id never
   * matches, so it also yields null.
   */
  public MDView getView(String id)
  {
    for (int i = 0; i < viewStyles.size(); i++)
    {
        MDView view = (MDView)viewStyles.get(i);
        if (view.getId().equals(id))
            return view;
    }
    
    return null;
  }
  
  public void setAvailableViews(List viewStyles)
  {
    this.viewStyles = viewStyles;
  }
  
  /**
   * Comparison is case-insensitive through toLowerCase, so "Optional" or "REQUIRED" both count;
   * login must be non-null or this throws.
   */
  public boolean isLoginAvailable()
  {
    return LOGIN_OPTIONAL.equals(login.toLowerCase()) ||
           LOGIN_REQUIRED.equals(login.toLowerCase());
  }
  
  public boolean isLoginRequired()
  {
    return LOGIN_REQUIRED.equals(login.toLowerCase());
  }

  public void setLogin(String login)
  {
    this.login = login;
  }
  
  public String getLogin()
  {
    return login;
  }
  
  /**
   * Static and synchronized, so concurrent callers get one shared root per metadata digest; a null
   * root is not cached, so the next call asks queryFunctionality again.
   */
  public static synchronized MDCategory getRootCategory(MDQueryFunctionality 
                                           queryFunctionality)
  {
      String digest = queryFunctionality.getMetadataResorce().getDigest();
      
      if (categoryRegistry.containsKey(digest))
          return (MDCategory)categoryRegistry.get(digest);
      
      MDCategory rootCategory = queryFunctionality.getRootCategory();
      
      if (null != rootCategory)
        categoryRegistry.put(digest, rootCategory);
        
      return rootCategory;
  }
  
  /**
   * Hands the task to the shared pool and returns at once; results arrive asynchronously through
   * the task itself.
   */
  public void submitQuery(CatalogViewer catalogViewer, MDSearchTask queryTask)
  {
      pool.execute(queryTask);
  }
  
  public void fetchPreviewMap(CatalogViewer catalogViewer, Runnable fetchTask)
  {
      pool.execute(fetchTask);
  }
  
  public MDWebMapPreview createPreviewMap(CatalogViewer catalogViewer,
      String recordId, GISResource gisResource)
  {
    // The key scopes previews to the viewer's web session; for example, session "S1" and record
    // "42" give "S1:42".
    String id = compositeId(catalogViewer, recordId);
    
    WebContext context = new WebContext();
    WebMap webMap = new WebMap();
    context.setWebMap(webMap);
    context.addResource("map", gisResource);
    try
    {
      // Initialisation can fail on the resource; the failure is logged, null is returned and
      // nothing is registered.
      context.setInit(true);
    }
    catch (Throwable t)
    {
      logger.severe("error creating preview map; " + t.getMessage());
      return null;
    }
    // The session is attached after initialisation, so the preview shares the viewer's web
    // session.
    context.setWebSession(catalogViewer.getWebContext().getWebSession());
    
    MDWebMapPreviewImpl mdWebMap = new MDWebMapPreviewImpl(id, webMap);
    
    // Registering may evict other, stale previews as a side effect.
    previewRegistry.put(id, mdWebMap);
    
    return mdWebMap;
  }
  
  public List getStaticPreviewMaps()
  {
      return staticPreviewMaps;
  }
  
  public void setStaticPreviewMaps(List staticPreviewMaps)
  {
      this.staticPreviewMaps = staticPreviewMaps;
  }
  
  public MDWebMapPreview getPreviewMap(CatalogViewer catalogViewer,
      String recordId)
  {
      String id = compositeId(catalogViewer, recordId);
      
      if (previewRegistry.contains(id))
      {
          return previewRegistry.get(id);
      }
      else
      {
          return null;
      }
  }
  
  /**
   * The same record opened in two sessions gets two separate registry entries because the session
   * id leads the key.
   */
  private String compositeId(CatalogViewer catalogViewer, String recordId)
  {
      return catalogViewer.getWebContext().getWebSession().getId() + ":" +
          recordId;
  }
  
  public Map getCategoryRegistry()
  {
      return categoryRegistry;
  }
  
  public void setCategoryRegistry(Map registry)
  {
      categoryRegistry = registry;
  }
  
  public int getThreadPoolSize()
  {
    return threadPoolSize;
  }

  public void setThreadPoolSize(int size)
  {
    threadPoolSize = size;
    // A new pool of the given size replaces the field; tasks already passed to execute stay with
    // the previous pool object.
    pool = new GroupThreadPool(size);
  }
  
  public boolean isEnableRss()
  {
    return enableRss;
  }

  public void setEnableRss(boolean flag)
  {
    enableRss = flag;
  }
  
  /**
   * Internal inner class used to cache previews.
   */
  private class MDWebMapPreviewImpl implements MDWebMapPreview
  {
      private final String id;
      private WebMap webMap = null;
      /**
       * Stays -1 until getWebMap is first called, which makes a never-read preview look older than
       * any timeout.
       */
      private long lastAccessTime = -1L;
      
      public MDWebMapPreviewImpl(String id, WebMap webMap)
      {
          this.id = id;
          this.webMap = webMap;
      }
      
      public String getId()
      {
          return id;
      }
      
      /**
       * After this, isValid is false and getWebMap returns null.
       */
      public void invalidate()
      {
          webMap = null;
      }
      
      public WebMap getWebMap()
      {
          // Every read refreshes the access time that the eviction scan compares against
          // previewTimeout.
          lastAccessTime = System.currentTimeMillis();
          return webMap;
      }
      
      public long getAccessTime()
      {
          return lastAccessTime;
      }
      
      public boolean isValid()
      {
          return null != webMap;
      }
  }
  
  /**
   * Internal inner class used to house a collection
   * of maps and a queue of active maps.
   */
  private class PreviewRegistry implements Serializable
  {
      private static final long serialVersionUID = 1L;
      
      /**
       * Map gives lookup by id, while activeMaps keeps insertion order for the eviction scan; the
       * two are changed together under this object's lock.
       */
      private Map previewRegistry = new HashMap();
      private LinkedList activeMaps = new LinkedList();
      
      public synchronized boolean contains(String id)
      {
          return previewRegistry.containsKey(id);
      }
      
      public synchronized void put(String id, MDWebMapPreview map)
      {
          previewRegistry.put(id, map);
          activeMaps.add(map);
          
          // Only the eviction pass is skipped for a static id; the entry still sits in activeMaps
          // and a later put can evict it.
          if (staticPreviewMaps.contains(id))
            return;
          
          int size = activeMaps.size();
          
          // With the default limit of 10, the eleventh put is the first to trigger a scan.
          if (size > maxPreviewCount)
          {
              ListIterator iterator = activeMaps.listIterator();
              long now = System.currentTimeMillis();
              
              // evict every preview that has not been accessed within the timeout
              while (iterator.hasNext())
              {
                  MDWebMapPreview previewMap = (MDWebMapPreview)iterator.next();
                  
                  // The preview just added stays, though its access time is still -1.
                  if (previewMap != map && (now - previewMap.getAccessTime()) > previewTimeout)
                  {
                      // Example: with a 300000 ms timeout, a preview last read at now minus 400000
                      // is dropped, and one never read (-1) is dropped too, unless it is the one
                      // just added.
                      previewMap.invalidate();
                      previewRegistry.remove(previewMap.getId());
                      iterator.remove();
                  }
              }
          }
      }
      
      /**
       * Returns null when the id is absent or was evicted.
       */
      public synchronized MDWebMapPreview get(String id)
      {
          return (MDWebMapPreview)previewRegistry.get(id);
      }
  }

}
