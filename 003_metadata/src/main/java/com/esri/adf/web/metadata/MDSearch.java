/*
 * Search built from MDSearchBuildable parts that can be added, removed and iterated, plus static
 * and search criteria lists and a digest string.
 */
package com.esri.adf.web.metadata;

import java.util.Iterator;
import java.util.List;

/**
 * Interface to repeatable web catalog search.
 */
public interface MDSearch extends MDSearchBuildable
{
	public void remove(MDSearchBuildable value);
	public void add(MDSearchBuildable value);
	public Iterator iterator();
	public String generateDigest();
	public List getStaticCriteria();
	public void setStaticCriteria(List value);
	public boolean isActive(String selected);
	public List getSearchCriteria();
	public void setSearchCriteria(List value);
}
