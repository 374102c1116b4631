package com.esri.adf.web.metadata.search.data;

import com.esri.adf.web.metadata.MDCategory;
import com.esri.adf.web.metadata.MDSearch;
import com.esri.adf.web.metadata.MDSearchBuilder;
import com.esri.adf.web.metadata.MDSearchBuilderException;
import com.esri.adf.web.metadata.data.MDCategoryName;
import com.esri.adf.web.metadata.rest.UrlPart;
import com.esri.adf.web.metadata.search.MDCategoriesSearchCriteria;
import com.esri.adf.web.metadata.util.CategoryUtil;
import com.esri.adf.web.metadata.util.FacesUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.logging.Logger;

/** 
 * An search criteria for categories.
 */
public class SimpleCategoriesSearchCriteria extends ASearchCriteria implements MDCategoriesSearchCriteria, Serializable, UrlPart{
	private static final long serialVersionUID = 1L;

	protected static final Logger logger = Logger.getLogger(SimpleCategoriesSearchCriteria.class.getName());

	/** The number of nested levels to dispaly parents and their chidren */
	public static final int PARENT_CHILD = 2;
	/** The number of nested levels to dispaly parents, their chidren, and their chidren's children */
	public static final int PARENT_CHILD_GRANDCHILDREN = 3;

	/** for quick reference to an empty category array */
	private static final MDCategory[] EMPTY_LIST = new MDCategory[0];

	/** The root category */
	protected MDCategory rootCategory = null;

	/** keeps track of all the categories and their IDs */
	protected final Map catIndex = new HashMap();

	/** collection of categories to be set as initial, selected categories */
	private List initCategoryList = new ArrayList();

	/** collection of categories to be set when the criteria is emptied */
	private List emptyCategoryList = new ArrayList();

	/* The current selected category */
	private MDCategory selection = null;

	/** The collection of categories for this search criteria */
	private final Map categories = new HashMap();

	/* The category URL */
	private String categoryUrl = null;

	/** The virtual root, may be null. */
	private String virtualRootId = null;

	/** The levels of parent, and distance of children to display in tree */
	private int visibleLevels = PARENT_CHILD;

	/** Whether the categories are faceted */
	private boolean isFacet = false;

	/** true if 'and' should be used instead of 'or' */
	private boolean isRequireAll = true;

	/** Whether using drill-down navigational behavior or not */
	private boolean isDrilldown = false;

	/** Whether or not the root category is added to the emptyCategoryList during setup */
	private boolean emptyIsRootCategory = false;

	/** Whether or not the root category is added to the initCategoryList during setup */
	private boolean initIsRootCategory = false;

	
	/**
	 * Writes "id=a,b" with only the ids mapped to TRUE. For example, id "cat" with a and b
	 * selected gives "cat=a,b". The order follows the HashMap, so it is unspecified. Nothing is
	 * written and false is returned when no id is selected.
	 */
	public boolean appendQuery( StringBuffer buffer ) {
		if (categories.isEmpty()) return false;
		boolean retVal = false;
		boolean needsId = true;
		for (Iterator i = categories.entrySet().iterator(); i.hasNext();) {
            Map.Entry entry = (Map.Entry)i.next();
            if (Boolean.TRUE.equals(entry.getValue())) {
            	if (needsId) {
            		buffer.append(getId());
            		buffer.append('=');
            		needsId = false;
            	}
            	if (retVal) buffer.append(',');
            	buffer.append(URLEncoder.encode(String.valueOf(entry.getKey()), StandardCharsets.UTF_8));
            	retVal = true;
            }
		}
		return retVal;
	}

	/**
	 * Selects the categories whose comma separated ids are given under this criteria's id.
	 * @return True if at least one category id was found.
	 */
	public boolean interpretUrlPart( Map params ) {
		// StringTokenizer skips empty tokens, so "a,,b" selects a and b. In non-additive mode each
		// id replaces the last, leaving only b. True is returned even when an id does not exist.
		boolean retVal = false;
		String paramString = FacesUtil.getOneString(params.get(getId()));
		if (null != paramString && 0 < paramString.length()) {
			StringTokenizer stok = new StringTokenizer( paramString, ",");
			while (stok.hasMoreTokens()) {
				String catId = stok.nextToken();
				if (null != catId && 0 < catId.length()) {
					selectCategory( catId );
					retVal = true;
				}
			}
		}
        return retVal;
	}

	public String generateDigest() {
		// `selection` changes only in non-additive mode, so additive selections do not alter the
		// digest.
		return "SimpleCategoriesSearchCriteria" + selection;
	}

	public boolean isVisible() {
		// With several selected ids, which one decides visibility is unspecified.
		Object catId = FacesUtil.getAnyBooleanSet(categories);
		if (null == catId) return false;
		MDCategory category = lookup(catId);
		if (null == category) return false;
		return category.isVisible();
	}

	/**
	 * Sets categories in the primary list during initialization.
	 * @return boolean True if categories were set.
	 */
	public boolean initValues() {
		// `_testValues` runs setup first, so the schema compared there is the one taken from the
		// category resource.
		if (_testValues(initCategoryList)) {
			active();
			return true;
		}
		return false;
	}

	/**
	 * Sets categories in the secondary list during initialization.
	 * @return boolean True if categories were set.
	 */
	public boolean emptyValues() {
		if (_testValues(emptyCategoryList)) {
			active();
			return true;
		}
		return false;
	}


	public boolean isEmptyIsRootCategory() {
		return emptyIsRootCategory;
	}

	public void setEmptyIsRootCategory( boolean val ) {
		emptyIsRootCategory = val;
	}

	public boolean isInitIsRootCategory() {
		return initIsRootCategory;
	}

	public void setInitIsRootCategory( boolean val ) {
		initIsRootCategory = val;
	}

	/**
	 * Whether the given criteria is selected or not.
	 * @param category
	 * @return Whether the given criteria is selected or not.
	 */
	public boolean isActive( MDCategory category ) {
		if (null == selection) return false;
		if (category.equals(selection)) return true;
		return false;
	}

	/**
	 * Returns the current selection if it is a container, otherwise its parent, when drilldown is used.
	 * Returns null if there is no such category or it is the root category.
	 */
	private MDCategory getLeadCategory() {
		if (null == rootCategory) setup();
		MDCategory lead = null;
		if (isDrilldown && null != selection)  {
			if (selection.isContainer()) {
				lead = selection;
			} else if (null != selection.getParent()) {
				lead = selection.getParent();
			}
		}
		if (null != rootCategory && rootCategory.equals(lead)) return null;
		return lead;
	}

	public String leadCategoryLink() {
		MDCategory category = getLeadCategory();
		if (null != category) {
			selectCategory( category );
		    return "success";
		}
		return "failure";
	}

	public String getLeadLabel() {
		MDCategory lead = getLeadCategory();
		if (null == lead) return "*ERROR*";
		String label = lead.getLabel();
		if (null == label) return "*ERROR*";
		return label;
	}

	public boolean isHasLeadCategory() {
		return null != getLeadCategory();
	}

	/**
	 * Gets the label for a category.
	 */
	public String getLabel( MDCategory category ) {
		// Looks up the resource by category id, then by the empty key as a shared fallback, then
		// uses "*ERROR*". Without a resource prefix the result is always "*ERROR*".
		if (null == category) return "*ERROR*";
		if (null != getResourcePrefix()) {
			String label = FacesUtil.resourceString(resourcePrefix, category.getId());
			if (null == label) label = FacesUtil.resourceString(resourcePrefix, "");
			if (null == label) label = "*ERROR*";
			return label;
		}
		return "*ERROR*";
	}

	public boolean isHasActiveChildren() {
		if (null == rootCategory) setup();
		// Outside drilldown, or with no selection, the whole first level under the root is shown.
		if (isAdditive || !isDrilldown || null == selection) return true;
		// A selection without an id is treated like the root.
		if (null == selection.getId()) return null != rootCategory ? rootCategory.isContainer() : false;
		if (selection.isContainer()) return true;
		if (null != selection.getParent()) {
			return true;
		}
		return false;
	}

	public MDCategory[] getActiveChildren() {
		if (null == rootCategory) setup();
		if (isAdditive || !isDrilldown || null == selection) {
			if (null != rootCategory) {
				return rootCategory.getChildren();
			} else {
				return EMPTY_LIST;
			}
		}
		// A selection without an id is treated like the root.
		if (null == selection.getId()) return null != rootCategory ? rootCategory.getChildren() : EMPTY_LIST;
		if (selection.isContainer()) {
			return selection.getChildren();
		}
		// A leaf shows its siblings, so the tree stays at the leaf's level.
		if (null != selection.getParent()) {
			return selection.getParent().getChildren();
		}
		logger.severe("NO CHILDREN for: " + selection);
		return EMPTY_LIST;

	}

	/** Resets the drilldown selection. 
	 * @return "success" */
	public String showAllLink() {
		inactive();
		return "success";
	}


	/** Whether or not "show all" makes sense to offer. */
	public boolean getCanShowAll() {
		// getLeadCategory already maps the root to null, so a non-null lead here is always a
		// non-root category.
		MDCategory lead = getLeadCategory();
		if (null != lead && null != rootCategory 
			&& !rootCategory.equals(lead)) return true;
		else return false;
	}


	/**
	 * Gets the label for the set category.
	 */
	public String getLabel() {
		Object catId = FacesUtil.getAnyBooleanSet(categories);
		if (null == catId) return "*ERROR*";
		if (null == rootCategory) setup();
		MDCategory category = lookup(catId);
		if (null == category) return "*ERROR*";
		// Categories with their own label skip the resource lookup.
		if (null == category.getLabel()) {
			return getLabel(category);
		}
		return category.getLabel();
	}


	public void updateSearch( MDSearch search ) {
		// ensure the category associations are restored 
		if (null == rootCategory) setup();
		if (FacesUtil.isAnyBooleanSet(categories)) {
			search.add(this);
		} else {
			search.remove(this);
		}
	}

	public final void clear() {
		categories.clear();
		selection = null;
	}


	/**
	 * Any selected id missing from the index aborts the build instead of being skipped.
	 */
	public void buildSearch( MDSearchBuilder builder ) {
		List catList = new ArrayList();
 		MDCategory category;
		Object catId = null ;
		for (Iterator i = categories.entrySet().iterator(); i.hasNext();) {
            Map.Entry entry = (Map.Entry)i.next();
            if (FacesUtil.isBooleanSet(entry.getValue())) {
                catId = entry.getKey();
                category = lookup(catId);
                if (null != category) {
					catList.add( category );
				} else {
					throw new MDSearchBuilderException( "Category with id '" + catId + "' was not found.");
				}
            }
		}
		// `isRequireAll` defaults to true, so an additive faceted criteria must call
		// setRequireAll(false) or every build throws.
		boolean consistencyError = isAdditive && isFacet && isRequireAll;

		if (consistencyError) throw new MDSearchBuilderException( 
			"Constraint is inconsitent with search criteria definition. " +
			"Additive faceted categories cannot occur in AND relationships.");
		builder.categories(getSchema(), isRequireAll, catList );
	}

	/**
	 * @return the whether to require all (and) instead of any (or)
	 */
	public boolean isRequireAll() {
		return isRequireAll;
	}

	/**
	 * @param requireAll whether to require all (and) instead of any (or)
	 */
	public void setRequireAll(boolean requireAll) {
		isRequireAll = requireAll;
	}

	/**
	 * The number of visible levels of the category tree.
	 */
	public int getVisibleLevels() {
		return visibleLevels;
	}

	/**
	 * @return the virtualRootId
	 */
	public String getVirtualRootId() {
		return virtualRootId;
	}

	/**
	 * @param virtualRootId the virtualRootId to set
	 */
	public void setVirtualRootId(String virtualRootId) {
		this.virtualRootId = virtualRootId;
	}

	/**
	 * Selects the category given by the "selected" request parameter.
	 */
	public String categoryLink() {
		// A missing parameter and an unknown id both yield "failure".
		String catId = FacesUtil.getRequestParameter("selected");
		if (null == catId) return "failure";
		if (selectCategory( catId )) {
			active();
		    return "success";
		}
		return "failure";
	}

	public void categoryLink( String catId ) {
		if (selectCategory( catId )) {
			active();
		}
	}

	/**
	 * Unlike the id variant, this always activates, because the category is added to the index if
	 * missing.
	 */
	public void categoryLink( MDCategory category ) {
		selectCategory( category );
		active();
	}

	/**
	 * @return The MDCategory representing the top of the rootCategory tree
	 */
	public final MDCategory getRootCategory() {
		
		if (null == rootCategory) setup();
		return rootCategory;
	}

	/**
	 * @return The map of category ids to their selection state
	 */
	public Map getCategories() {
		return categories;
	}

	/**
	 * Gets a category by id.
	 * @param catId Category id of the category to be fetched.
	 * @return MDCategory with the specified id; otherwise null.
	 */
	public MDCategory getCategoryById( String catId ) {
		if (null == rootCategory) setup();
		return (MDCategory)catIndex.get(catId);
	}


	public final String getCategoryUrl() {
		return categoryUrl;
	}

	public final void setCategoryUrl( String categoryUrl ) {
		this.categoryUrl = categoryUrl;
	}

	/**
	 * @return the facet
	 */
	public boolean isFacet() {
		return isFacet;
	}

	/**
	 * @param facet the facet to set
	 */
	public void setFacet(boolean facet) {
		isFacet = facet;
	}

	/**
	 * @return the MDCategory that represents the currently selected faceted category.
	 */
	public MDCategory getSelection() {
		// Reads `catIndex` without triggering setup, so this returns null until setup has run.
		// Non-faceted criteria always return null.
		if (isFacet) {
			Object catKey = FacesUtil.getAnyBooleanSet(categories);
			return null != catKey ? (MDCategory)catIndex.get(catKey) : null;
		}
		return null;
	}

	/**
	 * @return the emptyCategoryList
	 */
	public List getEmptyCategoryList() {
		return emptyCategoryList;
	}

	/**
	 * @param emptyCategoryList the emptyCategoryList to set
	 */
	public void setEmptyCategoryList(List emptyCategoryList) {
		this.emptyCategoryList = emptyCategoryList;
	}

	/**
	 * @return the initCategoryList
	 */
	public List getInitCategoryList() {
		return initCategoryList;
	}

	/**
	 * @param initCategoryList the initCategoryList to set
	 */
	public void setInitCategoryList(List initCategoryList) {
		this.initCategoryList = initCategoryList;
	}

	/** @param visibleLevels The number of visible levels of the category tree.
	 */
	public void setVisibleLevels(int visibleLevels) {
		this.visibleLevels = visibleLevels;
	}

	/**
	 * Selects the categories named in the given list that belong to this criteria's schema.
	 * @return boolean True if categories were set.
	 */
	private boolean _testValues( List catNames ) {
		// Entries with a null schema, a null id, a foreign schema or an unknown id are logged and
		// skipped. Only the remaining ones are selected, each taking its visibility from the name.
		if (catNames.isEmpty()) return false;
		if (null == rootCategory) setup();
		boolean catsSet = false;
		for (int i = 0; i < catNames.size(); i++) {
			MDCategoryName catName = (MDCategoryName)catNames.get(i);
			String schema = catName.getSchema();
			if (null == schema) {
				logger.severe("Can't set init category, because the category's schema is null, " +
					"found: " + catName);
				continue;
			}
			String catId = catName.getId();
			if (null == catId) {
				logger.severe("Can't set init category, because the category's ID is null, " +
					"found: " + catName);
				continue;
			}
			if (!schema.equals(getSchema())) {
				logger.severe("Can't set init category, because schemas don't match, " +
					"found: " + catName + "; expected a schema of " + getSchema());
				continue;
			}
			MDCategory cat = getCategoryById( catId );
			if (null == cat) {
				logger.severe("init category's id doesn't exist in schema, " +
					"found: " + catName);
				continue;
			}
			cat.setVisible(catName.isVisible());
		    selectCategory( cat );
		    catsSet = true;
		}
		return catsSet;
	}


	/**
	 * @return the drillDown
	 */
	public boolean isDrilldown() {
		return isDrilldown;
	}

	/**
	 * Whether or not drilldown behavior should be used.
	 * @param drilldown the drillDown to set
	 */
	public void setDrilldown(boolean drilldown) {
		this.isDrilldown = drilldown;
	}

	/** 
	 * Parses the root category from the class path resource given by the category URL.
	 * @return the root category, or null if it could not be read.
	 */
	protected MDCategory extractRootCategory() {
		MDCategory category = null;
		if (null != categoryUrl && 0 < categoryUrl.length()) {
			// The path is resolved through the class loader, so it is relative to the class path
			// root, not a file or web path.
			URL url = getClass().getClassLoader().getResource(categoryUrl);
			if (null != url) {
				try {
					InputStream istr = url.openStream();
					category = CategoryUtil.parseCategories( this, istr );
					istr.close();
				} catch (IOException exc) {
					logger.severe("Error reading categories: " + exc.getMessage());
				}
			}
		} else {
			logger.severe("Expected a category url for: " + toString());
		}
		return category;
	}


	/**
	 * Rebuilds `catIndex` from the category resource. If the resource yields nothing,
	 * `rootCategory` stays null, and every caller that checks for null runs setup again on its
	 * next call.
	 */
	protected void setup() {
		catIndex.clear();
		MDCategory tmpRoot = extractRootCategory();
		// presume that everything else might not work
		if (null == tmpRoot) {
			logger.severe("Search criteria unable to get service categories!");
			return;
		}
		// correct schema if specified, and build up catIndex
		if (null != tmpRoot) {
			indexCats( tmpRoot );
			String schema = tmpRoot.getSchema();
			if (getSchema() != null && !getSchema().equals(schema) ) {
				logger.warning("Schema for search criteria doesn't match the schema of the root category. " +
					"Expected " + getSchema() + ", but found " + schema);
			}
			// The root's schema always wins over a configured one; a mismatch only logs a warning.
			setSchema( tmpRoot.getSchema() );
		}
		// handle virtual root
		if (null == virtualRootId) {
			rootCategory = tmpRoot;
		} else {
			// `catIndex` holds the whole tree even with a virtual root, so ids outside the virtual
			// root still resolve. An unknown virtual root id falls back to the real root.
			MDCategory newRoot = (MDCategory)catIndex.get(virtualRootId);
			if (null == newRoot) {
				logger.severe("Virtual root id '" + virtualRootId + "' not found in category hierarchy.");
				rootCategory = tmpRoot;
			} else {
				rootCategory = newRoot;
			}
		}
		// These add to the lists on each successful run of setup, so a later run appends another
		// root entry.
		if (emptyIsRootCategory) {
			emptyCategoryList.add(new MDCategoryName(rootCategory));
		}
		if (initIsRootCategory) {
			initCategoryList.add(new MDCategoryName(rootCategory));
		}
	}

	/* maps an id to the MDCategory for fast look up */
	protected final void indexCats( MDCategory category ) {
		// Duplicate ids keep the category visited last in this depth-first walk.
		catIndex.put(category.getId(), category);
		MDCategory[] children = category.getChildren();
		for (int i = 0; i < children.length; i++) {
			indexCats(children[i]);
		}
	}

	/**
	 * Looks-up a category.
	 * @param catId Category id of the category to be fetched.
	 * @return MDCategory with the id specified, otherwise null.
	 */
	protected final MDCategory lookup( Object catId ) {
		return (MDCategory)catIndex.get(catId);
	}

	/**
	 * Selects the category with the given id.
	 * @param catId This is an external click for a category.
	 */
	protected boolean selectCategory( String catId ) {
		if (null == rootCategory) setup();
		MDCategory category = (MDCategory)catIndex.get(catId);
		if (null == category) {
			logger.warning("Category with id '" + catId + "' doesn't exist.");
			return false;
		} else {
			selectCategory( category );
			return true;
		}
	}

	/**
	 * Non-additive mode keeps a single selection: it replaces `selection` and drops every earlier
	 * id. The root category is never stored in `categories`, so selecting the root leaves no
	 * active constraint.
	 */
	protected void selectCategory( MDCategory category ) {
		if (null == rootCategory) setup();
		String catId = category.getId();
		// ensure the category association retored 
		if (!catIndex.containsKey(catId)) catIndex.put( catId, category);
		// handle the tree(s)
		if (!isAdditive) {
			selection = category;	 // for rendering decisions
			categories.clear();
		}
		if (!category.equals(rootCategory)) {
			categories.put(catId, Boolean.TRUE);
		}
	}


}
