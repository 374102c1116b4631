/*
 * JSF helper bean that turns the current CatalogViewer's views into SelectItem arrays and tracks
 * which results panel is shown. Batch-break items are cached per view id, and the view and
 * document-view item arrays are built on first use and then kept. Non-standalone views feed
 * getViewItems, while standalone views feed getDocumentViews and getDocumentViewItems. resultsMode
 * is switched by the select* actions and tested case-insensitively by the is* methods.
 */
package com.esri.adf.web.metadata.templates;

import com.esri.adf.web.metadata.data.MDView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.model.SelectItem;

/**
 * Helper class for assisting in JSF pages that need
 * context for view code.
 */
public class CatalogViewerHelper implements Serializable
{

  private static final long serialVersionUID = 1L;
  
  private SelectItem[] availableViewItems = null;
  private SelectItem[] availableDocumentViewItems = null;
  
  private CatalogViewer catalogViewer = null;
  
  /**
   * Keyed by view id and never cleared, so later changes to a view's batch breaks are not picked
   * up by this bean.
   */
  private Map breaksCache = new HashMap();
  
  private static final String RESULTS_MODE_OVERVIEW = "overview";
  private static final String RESULTS_MODE_CATALOG = "catalog";
  private static final String RESULTS_MODE_GAZETTEER = "gazetteer";
  
  private String resultsMode = RESULTS_MODE_OVERVIEW;
  
  public CatalogViewer getCatalogViewer()
  {
    return catalogViewer;
  }
  
  public void setCatalogViewer(CatalogViewer catalogViewer)
  {
    this.catalogViewer = catalogViewer;
  }
  
  /**
   * Needs the viewer's current view to exist. Example: a break with value 25 and label "25 per
   * page" becomes SelectItem(Integer 25, "25 per page", "NA").
   */
  public SelectItem[] getBatchBreaks()
  {
    MDView view = catalogViewer.getView();
    Object o = breaksCache.get(view.getId());
    
    if (null != o)
        return (SelectItem[])o;
    
    List batchBreaks = view.getBatchBreaks();
    SelectItem[] infos = new SelectItem[batchBreaks.size()];
    
    for (int i = 0; i < batchBreaks.size(); i++)
    {
        MDView.BatchBreak batchBreak = (MDView.BatchBreak)batchBreaks.get(i);
        infos[i] = 
            new SelectItem(new Integer(batchBreak.getValue()),
                           batchBreak.getLabel(), "NA");
    }
    
    breaksCache.put(view.getId(), infos);
    
    return infos;
  }
  
  /**
   * Returns a backing bean array of SelectItems that define
   * all the available view items. Each SelectItem  object
   * represents an available metadata view that the user can
   * choose from.
   * @return Array of SelectItem objects
   */
  public SelectItem[] getViewItems()
  {
    // Built once per bean; if the view list is empty the loop never assigns the field, so null is
    // returned and the build repeats on the next call.
    if (null == availableViewItems)
    {
      List<SelectItem> items = new ArrayList<SelectItem>();
      final List views = catalogViewer.getViews();
      
      for (int i = 0; i < views.size(); i++)
      {
        final MDView view = (MDView)views.get(i);
        
        // Standalone views are left out here and listed by the document-view methods instead.
        if (!view.isStandalone())
          items.add(new SelectItem(view.getId(), view.getLabel(), 
                                   view.getDescription()));
          
        // Reassigned on each pass, so after the last iteration it holds every collected item.
        availableViewItems = items.toArray(new SelectItem[]{});
      }
    }
    
    return availableViewItems;
  }
  
  /**
   * Returns all the views that are document views.
   * @return List of MDView objects that are document based views
   */
  public List getDocumentViews()
  {
     // Not cached, unlike the SelectItem arrays, so it reflects the view list at each call.
     List views = new ArrayList();
     final List allViews = catalogViewer.getViews();
      
      for (int i = 0; i < allViews.size(); i++)
      {
        final MDView view = (MDView)allViews.get(i);
        
        if (view.isStandalone())
          views.add(view);
      }
      
      return views;
  }
  
  public SelectItem[] getDocumentViewItems()
  {
    if (null == availableDocumentViewItems)
    {
      List<SelectItem> items = new ArrayList<SelectItem>();
      final List views = catalogViewer.getViews();
      
      for (int i = 0; i < views.size(); i++)
      {
        final MDView view = (MDView)views.get(i);
        
        // Only standalone views, the complement of getViewItems.
        if (view.isStandalone())
            items.add(new SelectItem(view.getId(), view.getLabel(), 
                                   view.getDescription()));
          
        // Same per-iteration reassignment as getViewItems; an empty view list leaves this null.
        availableDocumentViewItems =
        items.toArray(new SelectItem[]{});
      }
    }
    
    return availableDocumentViewItems;
  }
  
  public String getResultsMode()
  {
    return resultsMode;
  }
  
  /**
   * Accepts any string; a value matching none of the three modes makes isOverview, isCatalog and
   * isGazetteer all false.
   */
  public void setResultsMode(String resultsMode)
  {
    this.resultsMode = resultsMode;
  }
  
  public String selectCatalog()
  {
    resultsMode = RESULTS_MODE_CATALOG;
      
    return CatalogApp.JSF_ACTION_SUCCESS;
  }
  
  public String selectGazetteer()
  {
    resultsMode = RESULTS_MODE_GAZETTEER;
      
    return CatalogApp.JSF_ACTION_SUCCESS;
  }
  
  public String selectOverview()
  {
    resultsMode = RESULTS_MODE_OVERVIEW;
      
    return CatalogApp.JSF_ACTION_SUCCESS;
  }
  
  /**
   * equalsIgnoreCase lets a setter value such as "Overview" still count.
   */
  public boolean isOverview()
  {
      return RESULTS_MODE_OVERVIEW.equalsIgnoreCase(resultsMode);
  }
  
  public boolean isCatalog()
  {
      return RESULTS_MODE_CATALOG.equalsIgnoreCase(resultsMode);
  }
  
  public boolean isGazetteer()
  {
      return RESULTS_MODE_GAZETTEER.equalsIgnoreCase(resultsMode);
  }

}
