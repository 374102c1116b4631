/*
 * Sets out the contract each search criteria meets: labels, hooks for initial, empty and default
 * values, a digest for telling criteria apart, an active flag, membership in a search page, and
 * updateSearch, which adds the criteria to or removes it from an MDSearch. The shown
 * implementations call search.add when they hold a value and search.remove when they do not.
 */
package com.esri.adf.web.metadata.search;

import com.esri.adf.web.metadata.MDSearch;
import com.esri.adf.web.metadata.MDSearchBuildable;
import com.esri.adf.web.metadata.MDSearchPath;

/**
 * This internal interface specifies methods used to implement a 
 * search criteria. 
 */
public interface MDSearchCriteria extends MDSearchBuildable {
  public String getTitleLabel();

  /**
   * @return label for use in boolean/filter summaries; empty if not applicable
   */
  public String getLabel();

  public boolean initValues();

  public boolean emptyValues();

  public boolean defaultValues();

  public String generateDigest();

  public boolean isActive();

  public void updateSearch(MDSearch search);

  /**
   * In ASearchCriteria, active() also adds the criteria to its page when one is set, and
   * inactive() calls clear() before it drops the flag.
   */
  public void active();
  public void inactive();
  
  public String getId();
  public void   setId(final String id);

  public void      setPage(final MDSearchPath page);
  public MDSearchPath getPage();

  public boolean isVisible();
  public void    setVisible(final boolean isVisible);

  public boolean isAdditive();
  public void    setAdditive(final boolean isAdditive);

  public String  getSchema();
  public void    setSchema(final String schema);
  
  public String  getResourcePrefix();
  public void    setResourcePrefix(final String prefix);
  
  public void    reset();
}
