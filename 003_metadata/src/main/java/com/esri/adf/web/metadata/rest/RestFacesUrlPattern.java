package com.esri.adf.web.metadata.rest;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * RestFacesUrlPattern - used with the RESTFul URL mapping features in the
 * Metadata Explorer to represent a mapping from a pattern to a group of 
 * actions to execute.
 */
public class RestFacesUrlPattern implements UrlPattern {
    private static final long serialVersionUID = 1L;

    private Pattern regex = null;
    private String regexString = null;
    private List actions = new ArrayList();

    public RestFacesUrlPattern() {
    }

    public List getActions() {
        return actions;
    }

    public void setActions(List actions) {
        this.actions = actions;
    }

    public String getRegex() {
        return regexString;
    }

    public void setRegex(String regex) {
        this.regexString = regex;
    }
    
    /**
     * The regex is compiled on the first call, so a later setRegex is ignored once match has run.
     * find() matches any substring unless the regex is anchored. For example, "/doc" matches
     * "/rest/doc/1".
     */
    public boolean match(String against) {
    	if (null == regex) {
    		regex = Pattern.compile(this.regexString);
    	}
    	Matcher m = regex.matcher(against);
    	return m.find();
    }
}
