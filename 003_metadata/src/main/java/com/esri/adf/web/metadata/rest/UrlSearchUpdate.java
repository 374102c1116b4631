/*
 * Adds to the search each configured criterion that recognizes the request parameters, and reports
 * whether any did; it never supplies a view.
 */
package com.esri.adf.web.metadata.rest;

import com.esri.adf.web.metadata.MDPage;
import com.esri.adf.web.metadata.MDSearch;
import com.esri.adf.web.metadata.MDSearchBuildable;
import com.esri.adf.web.metadata.data.MDView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * UrlSearchUpdate - adds each configured search criterion that can
 * interpret the request parameters to the search.
 */
public class UrlSearchUpdate implements SearchUpdate {
    /**
     * Elements that are not UrlPart are skipped; those that are must also be MDSearchBuildable,
     * since matching ones are cast to it when they are added.
     */
    private List searchCriteria = new ArrayList();

    public MDView getView(HttpServletRequest request,
            HttpServletResponse response, MDPage page) {
        return null;
    }

    public boolean update(HttpServletRequest request,
            HttpServletResponse response, MDPage page, MDSearch search) {
    	boolean rc = false;
    	// A null or empty list returns false without reading the request.
    	if (null == searchCriteria || 0 >= searchCriteria.size()) {
    		return rc;
    	}
    	
    	Iterator itr = searchCriteria.iterator();
    	while (itr.hasNext()) {
    		Object obj = itr.next();
    		if (obj instanceof UrlPart) {
    			UrlPart upart = (UrlPart) obj;
    			// Each part sees the full parameter map, so several parts may accept the same
    			// request; all of them are added, in list order.
    			if (upart.interpretUrlPart(request.getParameterMap())) {
    				rc = true;
    				search.add((MDSearchBuildable) upart);
    			}
    		}
    	}
       return rc;
    }

	public List getSearchCriteria() {
		return searchCriteria;
	}

	public void setSearchCriteria(List searchCriteria) {
		this.searchCriteria = searchCriteria;
	}
}
