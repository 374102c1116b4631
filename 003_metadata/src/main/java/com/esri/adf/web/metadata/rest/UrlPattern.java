/*
 * Matching contract shared by the forward and REST search URL patterns.
 */
package com.esri.adf.web.metadata.rest;

public interface UrlPattern {
    String getRegex();
    
    void setRegex(String regex);
    
    /**
     * Called with the string built by ForwardsUtil.getFullPath.
     */
    boolean match(String against);
}
