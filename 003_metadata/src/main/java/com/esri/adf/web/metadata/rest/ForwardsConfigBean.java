package com.esri.adf.web.metadata.rest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * ForwardsConfigBean is used by the REST request mapping and URI to view ID
 * mapping services in the Metadata Explorer application.  In this case it is
 * just a bean for configuring the mappings that tell the application where
 * to forward each REST request.
 */
public class ForwardsConfigBean {
    private static final long serialVersionUID = 1L;

    /**
     * Maps view ID to URI. uriMap holds the reverse and is rebuilt lazily.
     */
    private Map viewIdMap = new HashMap();

    private Map uriMap = new HashMap();
    
    /**
     * Starts true and is set again by setViewIdMap. Edits made through the map returned by
     * getViewIdMap do not set it, so uriMap keeps its old contents.
     */
    private boolean dirty = true;

    private List patterns = new ArrayList();

    public ForwardsConfigBean() {
    }

    public String getUriFromViewId(String viewId) {
        return (String) viewIdMap.get(viewId);
    }

    public String getViewIdFromUri(String uri) {
    	if (dirty) {
    		readyMaps();
    	}
        return (String) uriMap.get(uri);
    }
    
    /**
     * When two view IDs share a URI, the one iterated last wins, and HashMap iteration order is
     * unspecified.
     */
    private void readyMaps() {
    	dirty = false;
    	uriMap.clear();
        Iterator itr = viewIdMap.keySet().iterator();
        while (itr.hasNext()) {
            Object key = itr.next();
            uriMap.put(viewIdMap.get(key), key);
        }
    }

    public List getPatterns() {
        return patterns;
    }

    public void setPatterns(List patterns) {
        this.patterns = patterns;
    }

    public Map getViewIdMap() {
        return viewIdMap;
    }

    public void setViewIdMap(Map viewIdMap) {
        dirty = true;
        this.viewIdMap = viewIdMap;
    }
}
