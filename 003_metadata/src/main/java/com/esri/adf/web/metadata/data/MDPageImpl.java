/*
 * Keeps one page's paging, sorting and result-timing state and exposes it as bean properties and
 * string-returning actions, each of which returns "success". All search-path calls are forwarded
 * to the searchPath object, which is an MDSearchPathSet unless setSearchPath replaces it. Results
 * are bound lazily, and getResults or setResults points them back at this page. The paging actions
 * move requestStart in steps of requestResults, and the link tests read the same two fields, so
 * the state any link shows agrees with what its action will do.
 */
package com.esri.adf.web.metadata.data;

import com.esri.adf.web.metadata.MDPage;
import com.esri.adf.web.metadata.MDPageActions;
import com.esri.adf.web.metadata.MDResults;
import com.esri.adf.web.metadata.MDSearch;
import com.esri.adf.web.metadata.MDSearchPath;
import com.esri.adf.web.metadata.search.MDSearchCriteria;
import com.esri.adf.web.metadata.templates.CatalogViewer;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MDPageImpl implements MDSearchPath, MDPageActions, MDPage, Serializable 
{
	private static final long serialVersionUID = 1L;
	private static Logger logger = Logger.getLogger(MDPageImpl.class.getName());

	/**
	 * Zero-based offset of the first record on the current page; getBeginIndex shows it plus one.
	 */
	private int requestStart = 0;
	private int requestResults = 10;

	private String sort1 = null;
	private String sort2 = null;
	/**
	 * Text form of requestResults; each of the two setters keeps it in step with the int.
	 */
	private String strNumresults = null;
	private CatalogViewer catalogViewer;

	private String searchHash = null;
	
	public static final String DEFAULT_TIME_FORMAT = "#.###";
	/**
	 * Rebuilt by setElapsedTimeFormat, so it always uses the pattern held in elapsedTimeFormat.
	 */
	public NumberFormat formatter = new DecimalFormat (DEFAULT_TIME_FORMAT) ;
	private String elapsedTimeFormat = DEFAULT_TIME_FORMAT;
	
	private MDResults results = null;

	private MDSearchPath searchPath = new MDSearchPathSet ();

	public List getStaticCriteria() { return searchPath.getStaticCriteria () ; } 
			
	public void setStaticCriteria(List staticCriteria) { searchPath.setStaticCriteria (staticCriteria) ; }

	public void register (MDSearchCriteria searchCriteria) 
	{
		searchPath.register (searchCriteria) ;
	
		if (logger.isLoggable(Level.FINE))
		{
			logger.fine("registering criteria " + searchCriteria + " with page " + this);
		}
	}

	public void update (MDSearch search) 
	{
		searchPath.update (search) ;
	}

	public void add (MDSearchCriteria searchCriteria) 
	{
		searchPath.add (searchCriteria) ;	
	}		
	
	public boolean removeCriteria (String schema) { return searchPath.removeCriteria (schema) ; }
	
	public String resetSearchPath () { return searchPath.resetSearchPath () ; }
	
	public String trimSearchPath (String key) { return searchPath.trimSearchPath (key) ; }
	
	public String trimSearchPath () { return searchPath.trimSearchPath () ; }
	
	public List getAllSearchCriteria () { return searchPath.getAllSearchCriteria () ;	} 
		
	public List getVisibleSearchCriteria () { return searchPath.getVisibleSearchCriteria () ; }
		
	public boolean isEmptySearchPath() { return searchPath.isEmptySearchPath () ; } 	

	/**
	 * gets the current results instance, creating an empty one if none was set yet
	 */
	public MDResults getResults() 
	{
		// Even a results object that already exists is rebound to this page on each call.
		if (null == results) results = new MDResultsImpl ();
		results.setPage(this) ;
		return results;
	}

	/**
	 * sets the results instance
	 */
	public void setResults(MDResults resultView) 
	{
		results = resultView;
		// A null argument throws NullPointerException here, after the field has already been
		// cleared.
		resultView.setPage(this) ;
	}

	public List getOne()
	{
		List list = new ArrayList();
		list.add("foo");

		return list;
	}

	
	public String searchButton ()
	{
		return "success";
	}
	
	/**
	 * null action that just reports success
	 */
	public String submitSearch ()
	{ 
		return "success";
	}

	/**
	 * determine whether to display a first page link 
	 */	
	public boolean getFirstPage ()
	{ 
		return requestStart > 0 ;
	}
	
	/**
	* determine whether to display a next page link 
	*/	
	public boolean getNextPage ()
	{ 
		// A full page (size equal to requestResults) counts as having a next page, even when no
		// more records exist. If results is an MDResultsImpl, getSize waits while parsing is under
		// way.
		return null != results ? results.getSize() >= requestResults : false;
	}


	/**
	 * determine whether to display the previous page link
	 */	
	public boolean getPrevPage ()
	{ 
	return requestStart > 0; 
	}
	

	/**
	 * action to jump to the next page. The method sets the begin index to
	 * the current start index + the max results per page
	 */
	public String gotoNextPage () 
	{
		if (null != results && results.getSize () >= requestResults) 
		{
			// Example: start 0, page size 10, 10 results gives start 10, so the begin index
			// becomes 11.
			requestStart += requestResults;
		}

		return "success" ; // next page
	}

	/**
	 * action to jump to the previous page. The method sets the begin index to
	 * the current start index - the max results per page and limits it to 0
	 */
	public String gotoPrevPage () 
	{
		// Example: start 5, page size 10 gives -5, which the next line clamps to 0.
		if (requestStart > 0) requestStart -= requestResults;
		if (requestStart < 0) requestStart = 0 ;

		return "success" ; // previous page 
	}

	public String gotoFirstPage () 
	{
		if (requestStart > 0)	requestStart = 0;

		return "success" ; // first page 
	}

	public int getBeginIndex () 
	{
		return requestStart + 1;
	}

	public int getEndIndex () 
	{
		// Example: start 10 with 7 results gives 17; -1 means no results have been bound yet.
		return null != results ? results.getSize () + requestStart : -1;
	}

	public int getRequestResults () 
	{
		return requestResults;
	}

	public void setRequestResults(int requestResults) 
	{
		this.requestResults = requestResults;
		strNumresults = String.valueOf(requestResults);
	}

	public String getStrNumresults () 
	{
		return strNumresults;
	}

	public void setStrNumresults (String strNumresults) 
	{
		this.strNumresults = strNumresults;
		try 
		{
			// Non-numeric text falls back to 10, while strNumresults keeps the unparsed text.
			requestResults = Integer.parseInt(strNumresults);
		} 
		catch (NumberFormatException e) 
		{
			requestResults = 10;
		}
	}

	public int getRequestStart () 
	{
		return requestStart;
	}

	public void setRequestStart(int requestStart) 
	{
		this.requestStart = requestStart;
	}

	public String getSort1 () 
	{
		return sort1;
	}

	public void setSort1(String sort1) 
	{
		this.sort1 = sort1;
	}

	public String getSort2 () 
	{
		return sort2;
	}

	public void setSort2(String sort2) 
	{
		this.sort2 = sort2;
	}


	public String getResultTimeString () 
	{
		// Milliseconds are converted to seconds, so 1234 ms with the default pattern formats as
		// "1.234".
		if (null != results) return formatter.format ((double)(results.getEndTime () - results.getBeginTime ()) / 1000.0);
		else return "ERROR" ;
	}

	public double getResultTime () 
	{
		if (null != results) return (double)(results.getEndTime () - results.getBeginTime ()) / 1000.0;
		else return -1.0;
	}
	
	public long getBeginTime() 
	{
		return null != results ? results.getBeginTime () : -1;
	}
	
	public long getEndTime() 
	{
		return null != results ? results.getEndTime () : -1;
	}
	
	public int getResultSize() 
	{
		return null != results ? results.getSize () : -1;
	}

	public boolean isMatches() 
	{
		return null != results ? results.isMatches () : false;
	}
	
	public CatalogViewer getCatalogViewer()
	{
		return catalogViewer;
	}
	
	public void setCatalogViewer(CatalogViewer catalogViewer)
	{
		this.catalogViewer = catalogViewer ;			
	}
	
	public String getSearchHash()
	{
		return searchHash ;
	}
	
	public void setSearchHash(String searchHash)
	{
		this.searchHash = searchHash ;		
	}
	
	public MDSearchPath getSearchPath() 
	{
		return searchPath;
	}

	public void setSearchPath(MDSearchPath searchPath) 
	{
		this.searchPath = searchPath;
	}	
	
	public String getElapsedTimeFormat() 
	{
		return elapsedTimeFormat;
	}
	
	public void setElapsedTimeFormat(String elapsedTimeFormat) 
	{
		this.elapsedTimeFormat = elapsedTimeFormat;
		formatter = new DecimalFormat(elapsedTimeFormat) ;
	}

}
