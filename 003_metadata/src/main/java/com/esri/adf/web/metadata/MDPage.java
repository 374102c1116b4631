/*
 * Search result page state: its catalog viewer and results, paging flags, the requested start and
 * result count, two sort keys, timings, a search hash and a search path.
 */
package com.esri.adf.web.metadata;

import com.esri.adf.web.metadata.templates.CatalogViewer;

/**
 * Interface to web catalog search result page.
 */
public interface MDPage
{
	/**
	 * MDGetRecordsTaskWriter's shorter constructor takes the web catalog from this viewer.
	 */
	public CatalogViewer getCatalogViewer();
	public void setCatalogViewer(CatalogViewer value);
	
	/**
	 * The get-records task stamps begin and end times on these results and then completes or
	 * resets them.
	 */
	public MDResults getResults();
	public void setResults(MDResults value);
	
	public boolean getFirstPage();
	public boolean getNextPage();
	public boolean getPrevPage();

	// important. Is all about offsets and lengths
	int getBeginIndex();
	int getEndIndex();
	
	// Result information
	public int getRequestResults();
	public void setRequestResults(int value);
	
	public String getStrNumresults();
	public void setStrNumresults(String value);
	
	public int getRequestStart();
	public void setRequestStart(int value);

	public String getSort1();
	public void setSort1(String sort1);
	
	public String getSort2();
	public void setSort2(String sort2);
	
	public String getResultTimeString();
	public double getResultTime();
	public long getBeginTime();
	public long getEndTime();
	int getResultSize();
	
	public String getSearchHash();
	public void setSearchHash(String searchHash);
	
	public MDSearchPath getSearchPath();
	public void setSearchPath(MDSearchPath searchPath);
	
	public String getElapsedTimeFormat();
	public void setElapsedTimeFormat(String elapsedTimeFormat);
	
	public boolean isMatches();
}
