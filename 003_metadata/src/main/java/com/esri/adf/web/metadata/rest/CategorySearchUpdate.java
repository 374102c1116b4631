/*
 * Turns the last segment of the request path into a category ID and looks that category up in the
 * configured category criteria. When it is found, update adds those criteria to the search and
 * links the category. getView always returns null, so a pattern that uses this update needs its
 * view from elsewhere.
 */
package com.esri.adf.web.metadata.rest;

import com.esri.adf.web.metadata.MDCategory;
import com.esri.adf.web.metadata.MDPage;
import com.esri.adf.web.metadata.MDSearch;
import com.esri.adf.web.metadata.data.MDView;
import com.esri.adf.web.metadata.search.MDCategoriesSearchCriteria;

import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * CategorySearchUpdate - used by the Metadata Explorer RESTful URL mapping
 * system to use only the last part of the URL as a category ID for
 * performing a category link operation.
 */
public class CategorySearchUpdate implements SearchUpdate {

	/**
	 * Set through setSearchCriteria before update runs; update both resolves IDs against it and
	 * adds it to the search.
	 */
	private MDCategoriesSearchCriteria searchCriteria = null;
	
    public MDView getView(HttpServletRequest request,
            HttpServletResponse response, MDPage page) {
        return null;
    }

    public boolean update(HttpServletRequest request,
            HttpServletResponse response, MDPage page, MDSearch search) {
       final String path = request.getPathInfo();
       StringTokenizer stk = new StringTokenizer(path,"/");
       String id = null;
       // Only the final token is kept, so "/browse/water/42" yields "42".
       while (stk.hasMoreTokens()) {
       		id = stk.nextToken();
       }
       if (null != id && 0 < id.length()) {
    		MDCategory cat = searchCriteria.getCategoryById(id);
    		if (null == cat) {
    			return false;
    		}
    		// The criteria are added to the search before categoryLink runs; an unknown ID returns
    		// false without touching the search.
    		search.add(searchCriteria);
    		searchCriteria.categoryLink(cat);
       	   return true;
       }
       return false;
    }
    
	public MDCategoriesSearchCriteria getSearchCriteria() {
		return searchCriteria;
	}

	public void setSearchCriteria(MDCategoriesSearchCriteria searchCriteria) {
		this.searchCriteria = searchCriteria;
	}
}
