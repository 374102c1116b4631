package com.esri.adf.web.metadata;

import com.esri.adf.web.metadata.data.MDView;

import java.util.logging.Logger;

import org.xml.sax.ContentHandler;

/**
 * Handler for executing a unique search. Invokes a search and possible view on a page.
 */
public class MDGetRecordsTask implements MDSearchTask
{	
	
	/**
	 * Created once per class, shared by all tasks, and reused by MDGetRecordsTaskWriter.
	 */
	protected final static Logger logger = Logger.getLogger(MDGetRecordsTask.class.getName());
	protected final boolean 		isGazetteerSearch;
	protected final WebCatalogQuery webCatalog;
	protected final MDPage			mdPage;	
	protected final MDView			mdView;
	protected final MDSearchBuildable mdSearch;
	/**
	 * Stays null until a search fails. Only setError writes it, so a later successful run does not
	 * clear an earlier error.
	 */
	private Throwable 				_exception;
	private final ContentHandler  contentHandler;

	/**
	 * Constructor.
	 * 
	 * @param isGaz True if searching the catalog Gazetteer
	 * @param webCatalog Web catalog to query
	 * @param mdView View metadata associated with this task
	 * @param mdSearch Search criteria associated with this task
	 * @param mdPage Page associated with this task
	 * @param contentHandler SAX handler receiving the response
	 */
	public MDGetRecordsTask(
		boolean isGaz, 
		WebCatalogQuery webCatalog, 
		MDView mdView, 
		MDSearchBuildable mdSearch, 
		MDPage mdPage,
		final ContentHandler contentHandler)
	{
		this.isGazetteerSearch = isGaz;
		this.webCatalog = webCatalog;
		this.mdPage = mdPage;
		this.mdSearch = mdSearch;
		this.mdView = mdView;
		this.contentHandler = contentHandler;
	}
	
	/**
	 * Returns whether no exceptions have been thrown
	 * 
	 * @return boolean True if success
	 */
	public boolean isSuccess()
	{
		return (null == _exception);
	}
	
	/**
	 * Returns the error, if any, for this task
	 * 
	 * @return Throwable Error for this search task 
	 */
	public Throwable getError()
	{
		return _exception;
	}

	/**
	 * Sets the error for this task
	 * 
	 * @param value The error related to this task
	 */
	void setError(Throwable value)
	{
		_exception = value;
	}
		
	/**
	 * Post process result buffer
	 */
	protected void postProcess()
	{		
	}	
	
	/**
	 * Returns the working state of the page results
	 * @return boolean True if the results are working
	 */
	public boolean isResultsComplete()
	{
		return mdPage.getResults().isWorking();
	}
	
	/**
	 * Returns whether this is a Gazetteer search
	 * @return boolean True if search is for the Gazetteer
	 */
	public final boolean isGazetteerSearch()
	{
		return this.isGazetteerSearch;
	}

    /**
     * Runnable entry point, so the task can be handed to a thread. It runs the same search as
     * execute.
     */
    public void run()
    {
        _executeSearch();
    }
    
	public void execute()
	{
		_executeSearch();
	}

    private void _executeSearch()
    {
        // Recorded before the catalog call, so the elapsed time includes the query and
        // post-processing.
        mdPage.getResults().setBeginTime(System.currentTimeMillis());
        try
        {
        	if (this.isGazetteerSearch())
        	{
        		webCatalog.invokeGetGazetteerRecords(mdPage, mdView, mdSearch, this.contentHandler);
        	}
        	else
        	{
        		webCatalog.invokeGetRecords(mdPage, mdView, mdSearch, this.contentHandler);
        	}
            // Runs inside the try block, so anything postProcess throws becomes the task error and
            // the results are reset.
            postProcess();
        }
        catch (Throwable e)
        {
        	// Catches Throwable, so Errors are also recorded here and not passed to the caller or
        	// thread. End time and complete() are skipped; callers must check isSuccess.
        	setError(e);
        	mdPage.getResults().reset();
        	logger.severe(e.getMessage());    
        	return;        	
        }
        // Reached only on success, after postProcess has finished.
        mdPage.getResults().setEndTime(System.currentTimeMillis());
        mdPage.getResults().complete();        
    }
}
