/*
 * Collects the criteria of one metadata search as two lists, user-added criteria and static
 * criteria, and feeds both to a builder or to a digest. User criteria always come first and static
 * ones second, both when building and when digesting. Elements are cast to MDSearchCriteria for
 * the digest and the schema test, so those calls need every entry to be one.
 */
package com.esri.adf.web.metadata.data;

import com.esri.adf.web.metadata.MDSearch;
import com.esri.adf.web.metadata.MDSearchBuildable;
import com.esri.adf.web.metadata.MDSearchBuilder;
import com.esri.adf.web.metadata.search.MDSearchCriteria;
import com.esri.adf.web.metadata.util.Digest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MDSearchImpl implements MDSearch, Serializable 
{

	private static final long serialVersionUID = 1L;

	private List searchCriteriaList = new ArrayList();
	private List staticCriteria = new ArrayList();

	public void remove(MDSearchBuildable buildable) 
	{
		if (searchCriteriaList.contains(buildable)) 
		{
			searchCriteriaList.remove(buildable);
		}
	}

	public void add(MDSearchBuildable buildable) 
	{
	 
		// Duplicates are detected with equals, so adding an equal criterion twice keeps a single
		// entry.
		if (!searchCriteriaList.contains(buildable)) 
		{
			searchCriteriaList.add(buildable);
		} 	  
	}

	public Iterator iterator() 
	{
		return searchCriteriaList.iterator();
	}

	/**
	 * generate an md5 digest of this search and the digests of all its criteria
	 */
	public String generateDigest() 
	{
		StringBuffer sb = new StringBuffer();
		// This class does not override hashCode, so the digest includes the instance's identity
		// hash. Two separate searches with the same criteria therefore normally give different
		// digests.
		sb.append(hashCode());

		// get all the search criteria
		if (!searchCriteriaList.isEmpty()) 
		{
			for (Iterator i = searchCriteriaList.iterator(); i.hasNext() ;) 
			{
				MDSearchCriteria criteria = (MDSearchCriteria)i.next() ;
				sb.append(criteria.generateDigest ()) ;
			}
		}

		// get all the static criteria
		if (!staticCriteria.isEmpty()) 
		{
			for (Iterator i = staticCriteria.iterator(); i.hasNext() ;) 
			{
				MDSearchCriteria criteria = (MDSearchCriteria)i.next() ;
				sb.append(criteria.generateDigest ()) ;
			}
		}
	
		// The concatenation depends on order: swapping two criteria changes the md5 value.
		return Digest.md5(sb.toString());
	}

	public List getStaticCriteria() 
	{
		return staticCriteria ;
	}
	 
	public void setStaticCriteria(List staticCriteria) 
	{
		// Stored by reference, so later changes to the caller's list change this search.
		this.staticCriteria = staticCriteria ;
	}

  public boolean isActive (String schema) 
  {
	  /**
	   * get all the search criteria
	   */
	  if (!searchCriteriaList.isEmpty()) 
	  {
	  	for (Iterator i = searchCriteriaList.iterator(); i.hasNext() ;) 
		{
	  		MDSearchCriteria criteria = (MDSearchCriteria)i.next();
	  		// A null schema throws NullPointerException here if any user criteria exist.
	  		if (schema.equals (criteria.getSchema ())) return true ;
	  	}
	  }
    
	  /**
	   * get all the static criteria
	   */
	  if (!staticCriteria.isEmpty()) 
	  {
	  	for (Iterator i = staticCriteria.iterator(); i.hasNext() ;) 
		{
	  		MDSearchCriteria criteria = (MDSearchCriteria)i.next() ;
			if (schema.equals (criteria.getSchema ())) return true ;
	  	}
	  }
	  
 	return false; 	
  }



  /**
	* build the search into the given builder. 
	*/
	public void buildSearch(MDSearchBuilder builder) 
	{	
		// get all the search criteria
		if (!searchCriteriaList.isEmpty()) 
		{
			for (Iterator i = searchCriteriaList.iterator(); i.hasNext() ;) 
			{
				MDSearchBuildable buildable = (MDSearchBuildable)i.next() ;
				buildable.buildSearch (builder);
			}
		}

		// get all the static criteria
		if (!staticCriteria.isEmpty()) 
		{
			for (Iterator i = staticCriteria.iterator(); i.hasNext();) 
			{
				MDSearchBuildable buildable = (MDSearchBuildable)i.next() ;
				buildable.buildSearch (builder);
			}
		}

		// Called once even when both lists are empty, so the builder always receives the end
		// signal.
		builder.endBuild () ; // close off the construction of the criteria
	}
	
	 public List getSearchCriteria() 
	 {
		return searchCriteriaList;
	 }

	 public void setSearchCriteria(List searchCriteriaList)
	 {
		this.searchCriteriaList = searchCriteriaList;
	 }   

}
