/*
 * Extends the get-records task so that, after the catalog invoke, the text held in a StringWriter
 * can be run through the view's stylesheet and stored as the page results' view buffer. The base
 * task calls postProcess inside its try block, so any exception thrown here marks the task failed,
 * resets the page results and skips completion. Nothing happens when an MDResults was supplied or
 * the view has no stylesheet URL.
 */
package com.esri.adf.web.metadata;

import com.esri.adf.web.metadata.data.MDView;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.logging.Level;

import org.xml.sax.ContentHandler;

/**
 * Concrete task. Buffers the response stream from any query function
 * so that it may be saved and reused
 */
public class MDGetRecordsTaskWriter extends MDGetRecordsTask{

	private final MDResults mdResults;
	private final StringWriter writer;

	@SuppressWarnings("deprecation")
    public MDGetRecordsTaskWriter(boolean isGazetteerSearch, MDResults mdResults, MDView mdView, 
            MDSearchBuildable mdSearch, MDPage mdPage, ContentHandler contentHandler, StringWriter writer)
    {
        // Reads the web catalog from the page's catalog viewer, so mdPage must be non-null here.
        super(isGazetteerSearch, mdPage.getCatalogViewer().getWebCatalog(), mdView, mdSearch, mdPage, contentHandler);
        this.mdResults = mdResults;
        this.writer = writer;
    }

    public MDGetRecordsTaskWriter(boolean isGazetteerSearch, WebCatalogQuery webCatalog, MDResults mdResults, MDView mdView, 
            MDSearchBuildable mdSearch, MDPage mdPage, ContentHandler contentHandler, StringWriter writer)
    {
        super(isGazetteerSearch, webCatalog, mdView, mdSearch, mdPage, contentHandler);
        this.mdResults = mdResults;
        this.writer = writer;
    }
	
	/**
	 * Perform any post processing 
	 */
	@Override
	protected void postProcess()
	{
		// A supplied MDResults skips post processing entirely, leaving the view buffer unset.
		if (null != this.mdResults)
		{
			return;
		}
		else if ((null != mdView.getXslUrl()) && (0 != mdView.getXslUrl().length()))
		{
		    if (null == writer)
		    {
		        // Thrown only when a stylesheet URL is present; a null writer is accepted
		        // otherwise.
		        throw new RuntimeException("Writer for MDGetRecordsTask was null.");
		    }
		    
	        String response = writer.toString();
			if ((null == response) || (0 == response.length()))
			{
				logger.severe("Translated catalog response was empty or null!");
				throw new RuntimeException("Translated catalog response was empty or null!");
			}
			if (logger.isLoggable(Level.FINE))
			{
				logger.fine(response);
			}
			
			StringWriter transletedWriter = new StringWriter();
			
			try
			{
                // apply the view's stylesheet to the buffered response
                mdView.transform(new StringReader(response), transletedWriter);
			}
			catch (IOException ex)
			{
				// A transform IOException fails the task, as an empty buffer does.
				logger.severe(ex.getMessage());
				throw new RuntimeException(ex.getMessage(), ex);
			}

			String buffer = transletedWriter.toString();
			if (logger.isLoggable(Level.FINE))
			{
				logger.fine("transformed to the client\n" + buffer);
			}
			
			// Only this path stores a view buffer.
			mdPage.getResults().setViewBuffer(buffer);
		}
	}
}
