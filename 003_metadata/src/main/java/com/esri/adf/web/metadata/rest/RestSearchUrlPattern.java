/*
 * URL pattern for RestServlet that pairs a regular expression with two objects: the StaticSearch
 * that supplies preset search objects, and the SearchUpdate that adapts the search to each
 * request.
 */
package com.esri.adf.web.metadata.rest;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * RestSearchUrlPattern - used by the Metadata Explorer application's
 * RESTful URL mapping and service system.
 */
public class RestSearchUrlPattern implements UrlPattern {
    private static final long serialVersionUID = 1L;

    private Pattern regex = null;
    private String regexString = null;
    
    private StaticSearch staticSearch = null;
    private SearchUpdate searchUpdate = null;
    
    public RestSearchUrlPattern() {
    }
    
    /**
     * The expression is compiled on the first call and reused afterwards. find accepts a match
     * anywhere in the string, so "/doc/" matches "/rest/doc/42" unless the expression is anchored.
     */
    public boolean match(String against) {
    	if (null == regex) {
    		regex = Pattern.compile(this.regexString);
    	}
    	Matcher m = regex.matcher(against);
    	return m.find();
    }

	public StaticSearch getStaticSearch() {
		return staticSearch;
	}

	public void setStaticSearch(StaticSearch staticSearch) {
		this.staticSearch = staticSearch;
	}

	public String getRegex() {
		return regexString;
	}

	public void setRegex(String regex) {
		this.regexString = regex;
	}

	public SearchUpdate getSearchUpdate() {
		return searchUpdate;
	}

	public void setSearchUpdate(SearchUpdate searchUpdate) {
		this.searchUpdate = searchUpdate;
	}
}
