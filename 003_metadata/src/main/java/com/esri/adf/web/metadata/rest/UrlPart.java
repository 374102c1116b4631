package com.esri.adf.web.metadata.rest;

import java.util.Map;

/**
 * UrlSearchUpdate casts each matching part to MDSearchBuildable, so parts it uses must implement
 * that as well.
 */
public interface UrlPart {
	/**
	 * Inspects the parameter map looking for parameters this part can interpret
	 * @param paramMap
	 * @return - TRUE if the UrlPart can interpret the supplied parameter map
	 */
	boolean interpretUrlPart(Map paramMap);
	
	/**
	 * Asks the UrlPart to add parameters to the provided StringBuffer
	 * @param sb
	 */
	boolean appendQuery(StringBuffer sb);
}
