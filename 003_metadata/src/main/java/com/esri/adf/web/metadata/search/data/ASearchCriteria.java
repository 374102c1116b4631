package com.esri.adf.web.metadata.search.data;

import com.esri.adf.web.ADFException;
import com.esri.adf.web.metadata.MDSearchPath;
import com.esri.adf.web.metadata.search.MDSearchCriteria;
import com.esri.adf.web.metadata.util.FacesUtil;

/**
 * This abstract class is used as a base class for most MDSearchCriteria implementations.
 * It provides generalized logic for:
 * 
 * <li>Resource bundle lookup for labels (via resourcePrefix)</li>
 * <li>Additive forumlations of active()/inactive()</li>
 * 
 * With regards to this class' default implementations, descendants should:
 * <li>Override isAdditive() to return false when the control is multi-valued (so multiple values won't be nested under the same page)</li>
 * <li>Override initValues/emptyValues/defaultValues if they support those phraseologies, as the default implementations do not.</li>
 * <li>Perform consistent calls to active() and inactive() to assure that updateSearch() makes the proper finalization decision</li>
 */
public abstract class ASearchCriteria implements MDSearchCriteria {
  private boolean  isActive = false;
  
  protected MDSearchPath page = null;
  protected String       resourcePrefix = null;

  private String schema = null;
  /**
   * Until setId is called, the id is Object.toString() (class name plus hash code). getTitleLabel
   * uses the id as its resource key.
   */
  private String id     = super.toString();
    
  private boolean visible = true;
    
  // If only one of the controls for this component should be active at any
  // time, set 'isAdditive' to false to avoid nesting multiple pages per search criteria
  protected boolean isAdditive = false;
  private String leadLabel = null;
    
  public final String  getResourcePrefix() { return resourcePrefix; }
  public final String  getId()     { return id; }
  public final MDSearchPath getPage()   { return page; }
  public final String  getSchema() { return schema; }
  public final boolean isActive()  { return isActive; }
  public boolean isAdditive() { return isAdditive; }
    
  /**
   * @return default implementation always returns false
   */
  public boolean initValues() { return false; }
  /**
   * @return default implementation always returns false
   */
  public boolean emptyValues() { return false; }
  /**
   * @return default implementation always returns false
   */
  public boolean defaultValues() { return false; }
    
  public void reset() { }

  /**
   * @return title for the criteria, either looked up or as set via setLeadLabel(). 
   */
  public String getTitleLabel() {
    // Lookup order: the lead label, then the resource for prefix plus id, then the resource for
    // the prefix with an empty id, then "*ERROR*". Without a resourcePrefix, only the lead label
    // can prevent "*ERROR*".
    if (null != leadLabel) {
      return leadLabel;
    }
    if (null != resourcePrefix) {
      final String result = FacesUtil.resourceString(resourcePrefix, id);
      if (null != result) {
        return result;
      }
      final String lval = FacesUtil.resourceString(resourcePrefix, "");
      if (null != lval) {
        return lval;
      }
    }
    return "*ERROR*";
  }
  /**
   * Default implementation returns getTitleLabel() for general usage from base implementation.
   * Descendant implementations may depart from this for their specific purposes
   * @return label for use in drop-down summaries; empty if not applicable
   */
  public String getLabel() {
    return getTitleLabel();
  }
    
  public final void setId(final String id) {
    this.id = id;
  }
  public void      setAdditive(final boolean isAdditive) { this.isAdditive = isAdditive; }
  public final void      setPage(final MDSearchPath page)   {
    this.page = page;
    // A null page leaves the criteria unregistered, and active() then only sets the flag.
    if (null != page) {
      page.register(this);
    }
  }
  /**
   * Set a label overriding any other labeling method
   * mechanism--largely a convinience for the use of automatic implementations. 
   */
  public void setLeadLabel(final String label) { this.leadLabel = label; }
    
  public final void      setSchema(final String schema) { this.schema = schema; }
  public final void      setResourcePrefix(final String resourcePrefix) { this.resourcePrefix = resourcePrefix; }
  public boolean isVisible() { return visible; }
  public void    setVisible(final boolean isVisible) { visible = isVisible; }
    
  /**
   * @return digest string for use in evaluating logical uniqueness of search criteria.  The default implementation simple throws as it isn't implemented.
   */
  public String  generateDigest() {
    // Any subclass whose digest is requested must override this.
    throw new ADFException("Search criteria does not implement generateDigest(): " + this);
  }
    
  /**
   * active() and inactive() combine a rudimentary isActive state with the page registration mechanism.
   * This should be called on a "true boolean" or <u>addition</u> for a value.
   */
  public final void active() {
    isActive = true;
    // Every call to active() adds to the page again; inactive() never removes from it.
    if (null != page) {
      page.add(this);
    }
  }
  /**
   * active() and inactive() combine a rudimentary isActive state with the page registration mechanism.
   * This should be called on an "empty condition" or <u>removal</u> of a value.  This will cascade a
   * call to clear() prior to marking itself inactive.
   */
  public final void inactive() {
    // clear() runs before the flag drops, so subclass values are already reset whenever isActive()
    // reads false.
    clear();
    isActive = false;
  }
    
  /**
   * Always clear() prior to marking the criteria as inactive.
   */
  protected abstract void clear();
}
