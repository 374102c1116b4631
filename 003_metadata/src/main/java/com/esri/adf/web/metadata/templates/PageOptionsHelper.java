package com.esri.adf.web.metadata.templates;

import com.esri.adf.web.metadata.MDPage;

import java.io.Serializable;

/**
 * Controls pagination of search results  
 */
public class PageOptionsHelper implements Serializable
{
    private static final long serialVersionUID = 1L;
    
    
    /**
     *  reference to MD page object
     */
    private MDPage mdPage = null;
    
    
    /**
     * modifiable variable determining number of records showed during
     * less action
     */
    private int lessResultsCount = 5;
    
    
    /**
     * modifiable variable determining number of records showed during
     * more action
     */
    private int moreResultsCount = 15;
    
    
    /**
     * currently requested number of results
     */
    private int resultCount = lessResultsCount;
    
    
    /**
     * @return true if page results can be minimized
     */
    public boolean getCanDoLessResults()
    {
        // Requires setPage first; a null page throws. True when there are more results than the
        // less limit, e.g. 15 results against the default of 5.
        return mdPage.getResults().getSize() > lessResultsCount;
    }
    
 
    /**
     * @return true if page results can be increased
     */
    public boolean getCanDoMoreResults()
    {
        boolean canMoreLimit = mdPage.getResults().getSize() < moreResultsCount;
        // More results are offered only while the last request was filled completely. If fewer
        // came back than were asked for, none remain to fetch.
        boolean canCurrentLimit = mdPage.getRequestResults() == mdPage.getResultSize();
        
        return canMoreLimit && canCurrentLimit;
    }
    
    
    /**
     * switch results and calculate new results count
     */
    public void lessResults()
    {
        // resultCount is kept in step with the page's request size only here and in moreResults.
        resultCount = lessResultsCount;
        mdPage.setRequestResults( resultCount );
    }
    
    
    /**
     * switch results and calculate new results count
     */
    public void moreResults()
    {
        resultCount = moreResultsCount;
        mdPage.setRequestResults( resultCount );
    }


    /**
     * @return the mdPage
     */
    public MDPage getPage()
    {
        return mdPage;
    }


    /**
     * @param page the mdPage to set
     */
    public void setPage( MDPage page )
    {
        this.mdPage = page;
    }


    /**
     * @return the lessResultsCount
     */
    public int getLessResultsCount()
    {
        return lessResultsCount;
    }


    /**
     * @param lessResultsCount the lessResultsCount to set
     */
    public void setLessResultsCount( int lessResultsCount )
    {
        // Takes effect only on the next lessResults call. resultCount and the page's request size
        // stay as they were until then.
        this.lessResultsCount = lessResultsCount;
    }


    /**
     * @return the moreResultsCount
     */
    public int getMoreResultsCount()
    {
        return moreResultsCount;
    }


    /**
     * @param moreResultsCount the moreResultsCount to set
     */
    public void setMoreResultsCount( int moreResultsCount )
    {
        // Takes effect only on the next moreResults call.
        this.moreResultsCount = moreResultsCount;
    }


    /**
     * @return the resultCount
     */
    public int getResultCount()
    {
        return resultCount;
    }


    /**
     * @param resultCount the resultCount to set
     */
    public void setResultCount( int resultCount )
    {
        this.resultCount = resultCount;
    }
  
    
}
