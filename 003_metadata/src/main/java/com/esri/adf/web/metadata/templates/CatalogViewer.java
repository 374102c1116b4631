package com.esri.adf.web.metadata.templates;

import com.esri.adf.web.data.WebContext;
import com.esri.adf.web.metadata.WebCatalog;
import com.esri.adf.web.metadata.aims.data.AIMSMDResource;
import com.esri.adf.web.metadata.data.MDView;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

/**
 * This template class represents a user session connection to a Catalog
 * web service. It tracks the current view and manages login to the
 * catalog resources.
 */
public class CatalogViewer implements Serializable
{

  private static final long serialVersionUID = 1L;
  
  private static final Logger log = Logger.getLogger(
                                        CatalogViewer.class.getName());
  
  private String currentViewId = null;
  private CatalogApp catalogApp = null;
  private WebContext context = null;
  private WebCatalog webCatalog = null;
  private CatalogUser mdUser = null;

  private String previousViewId = null;
  
  // ################# Getters and setters for JSF properties ################
  
  
  /**
   * Returns all the available metadata search styles, or views, packaged in
   * the web application.
   * @return List of MDView objects
   */
  public List getViews()
  {
    return catalogApp.getViews();
  }
  
  /**
   * Returns the current active view.
   * @return MDView object currentViewId to the metadata active view.
   */
  public MDView getView()
  {
    // Logs and returns null when the current id names no view; callers must handle null.
    MDView view = catalogApp.getView(currentViewId);
    
    if (null != view)
        return view;
        
    log.severe("View '" + currentViewId + "' doesn't exist");
    return null;
  }
  
  public MDView getView(String currentViewId)
  {
    return catalogApp.getView(currentViewId);
  }
  
  /**
   * Resets the user and the resources that accept a login to their configured login.
   */
  public String logout()
  {
    resetLoginAndConnection();
    return CatalogApp.JSF_ACTION_SUCCESS;
  }
  
  /**
   * Requires mdUser and context to be set.
   */
  private void resetLoginAndConnection()
  {
      mdUser.reset();
      
      for (Iterator iter = context.getResources().values().iterator();
           iter.hasNext();)
      {
        Object o = iter.next();

        if (o instanceof AIMSMDResource)
        {
          AIMSMDResource resource = (AIMSMDResource)o;
          
          if (resource.isAcceptsLogin())
            resource.resetLogin();
        }
      }
  }
  
  /**
   * Logs in to each AIMS resource that accepts a login and stops at the first failure. Resources
   * already logged in stay logged in.
   */
  public String login()
  {
    boolean success = true;
    boolean found = false;
    for (Iterator iter = context.getResources().values().iterator();
         iter.hasNext();)
    {
      Object o = iter.next();

      if (!(o instanceof AIMSMDResource))
        continue;
      
      AIMSMDResource resource = (AIMSMDResource)o;
      
      if (!resource.isAcceptsLogin())
        continue;
      
      found = true;
      
      resource.setUserName(mdUser.getUsername());
      resource.setPassword(mdUser.getPassword());
      // The password is cleared after the first accepting resource takes it, so any later resource
      // receives null.
      mdUser.setPassword(null);
      
      try
      {
          resource.init(context);
          mdUser.setLoggedOn(true);
      }
      catch (Throwable t)
      {
        log.severe("Error setting login for user '" +
                      mdUser.getUsername() + "'; " + t.getMessage());
        // Clears both the user and this resource's login before reporting failure.
        mdUser.reset();
        resource.resetLogin();
        success = false;
        break;
      }
    }
    
    // When no resource accepts a login, everything is reset and the action still succeeds.
    if (!found)
    {
        resetLoginAndConnection();
        success = true;
    }
    
    if (success)
        return CatalogApp.JSF_ACTION_SUCCESS;
    else
        return CatalogApp.JSF_ACTION_FAILURE;
  }
  
  public boolean isSearchMapAvailable()
  {
    return webCatalog.isSearchMapAvailable();
  }
  
  public boolean isGazetteerAvailable()
  {
    return webCatalog.isGazetteerAvailable();
  }
  
  public boolean isCatalogAvailable()
  {
    return webCatalog.isCatalogAvailable();
  }
  
  /**
   * Sets the CatalogApp backing bean.
   * @param catalogApp Instance of the CatalogApp backing bean.
   */
  public void setCatalogApp(CatalogApp catalogApp)
  {
    this.catalogApp = catalogApp;
  }
  
  /**
   * Returns the CatalogApp backing bean.
   * @return Instance of the CatalogApp backing bean.
   */
  public CatalogApp getCatalogApp()
  {
    return catalogApp;
  }
  
  public WebContext getContext()
  {
    return context;
  }
  
  public void setContext(WebContext context)
  {
    this.context = context;
  }
  
  public String getCurrentViewId()
  {
    return currentViewId;
  }
  
  public void setCurrentViewId(String value)
  {
    // Records the prior id, which stays readable through getPreviousViewId.
    previousViewId = currentViewId;
    currentViewId = value;
  }
  
  public WebContext getWebContext()
  {
    return context;
  }
  
  public WebCatalog getWebCatalog()
  {
    return webCatalog;
  }
  
  public void setWebCatalog(WebCatalog webCatalog)
  {
    this.webCatalog = webCatalog;
  }
  
  public CatalogUser getUser()
  {
    return mdUser;
  }
  
  public void setUser(CatalogUser mdUser)
  {
    this.mdUser = mdUser;
  }
  
  public String getPreviousViewId()
  {
    return previousViewId;
  }
  
}
