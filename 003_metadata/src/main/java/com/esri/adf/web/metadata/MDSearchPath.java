/*
 * Record of search criteria: criteria are registered or added, removed by a string with a boolean
 * result, listed as visible or all, and the path can be reset, trimmed or updated from an
 * MDSearch.
 */
package com.esri.adf.web.metadata;

import com.esri.adf.web.metadata.search.MDSearchCriteria;

import java.util.List;

/**
 * Interface to web catalog search path.
 */
public interface MDSearchPath
{
	public void register(MDSearchCriteria value);
	public void update(MDSearch value);
	public void add(MDSearchCriteria value);
	public String resetSearchPath();
	public List getVisibleSearchCriteria();
	public List getAllSearchCriteria();
	public boolean removeCriteria(String value);
	public String trimSearchPath();
	public String trimSearchPath(String value);
	public boolean isEmptySearchPath();
	
	public List getStaticCriteria();
	public void setStaticCriteria(List searchCriteria);
}
