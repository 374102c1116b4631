/*
 * Search results holder: an XML filter, records looked up by id, timing, a working state and the
 * view buffer.
 */
package com.esri.adf.web.metadata;

import java.util.List;

import org.xml.sax.XMLFilter;

/**
 * Interface to web catalog search result filter.
 */
public interface MDResults
{
	public long getBeginTime();
	public void setBeginTime(long value);
	
	public long getEndTime();
	public void setEndTime(long value);
	
	/**
	 * MDGetRecordsTask calls reset() when the search fails and complete() after setting the end
	 * time.
	 */
	public void reset();
	public void complete();
	public void working();
	public boolean isWorking();
	
	public XMLFilter getXMLFilter();
	public List getRecords();
	public MDRecord getRecord(String id);
	public MDRecord getFirst();
	public boolean isMatches();
	public int getSize();
	
	public void setPage(MDPage page);
	public MDPage getPage();
	
	public void setTrim(boolean value);
	public boolean isTrim();
	
	public String getViewBuffer();
	public void setViewBuffer(String value);
}
