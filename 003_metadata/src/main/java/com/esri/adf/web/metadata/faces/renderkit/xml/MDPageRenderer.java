package com.esri.adf.web.metadata.faces.renderkit.xml;

import com.esri.adf.web.metadata.MDGetRecordsTask;
import com.esri.adf.web.metadata.MDGetRecordsTaskWriter;
import com.esri.adf.web.metadata.MDPage;
import com.esri.adf.web.metadata.MDResults;
import com.esri.adf.web.metadata.MDSearch;
import com.esri.adf.web.metadata.data.MDView;
import com.esri.adf.web.metadata.faces.component.MDPageControl;
import com.esri.adf.web.metadata.util.CountRecordsFilter;
import com.esri.adf.web.metadata.util.XMLReaderStub;
import com.esri.adf.web.metadata.util.XMLWriter;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.logging.Logger;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.Renderer;

import org.xml.sax.XMLFilter;

/**
 * This renderer contains the logic for handling the search result and paging result pages.
 */
public class MDPageRenderer extends Renderer
{
    private static final long serialVersionUID = 1L;
    private static Logger logger = Logger.getLogger(MDPageRenderer.class.getName());

    public final static String OUTPUT_ASYNC = "async";

    /**
     * Maps each user's catalog viewer to a map of a view id to the last batch size that user used
     * with that view. It lives as long as this renderer instance, so entries carry over between
     * that user's requests; a viewer's entry goes with the viewer.
     */
    private Map viewBatchMap = new WeakHashMap();

    public void decode(FacesContext facesContext, UIComponent component)
    {
    }

    public void encodeEnd(FacesContext facesContext, UIComponent component) throws IOException
    {
        MDPageControl mapPageControl = (MDPageControl)component;

        MDSearch mdSearch = mapPageControl.getSearch();
        // The "value" must resolve to an MDPage. A null value fails at the next line.
        MDPage mdPage = (MDPage)mapPageControl.getValue();
        MDView mdView = mapPageControl.getView();

        // Update the search path from the current search
        mdPage.getSearchPath().update(mdSearch);
        String currentSearchHash = mdSearch.generateDigest();

        // Check if the summarized search parameters 'digest' has changed...
        boolean newSearch = !currentSearchHash.equals(mdPage.getSearchHash());

        // If the new digest value is different from what was previously recorded,
        // reset the requested start value
        if (newSearch)
        {
            mdPage.setRequestStart(0);
        }

        // Record the current digest for the next request
        mdPage.setSearchHash(currentSearchHash);

        // See if we changed the view mechanism --- compute the previous value
        // if it changed, we want to maintain our previously known size
        String previousViewId = mdPage.getCatalogViewer().getPreviousViewId();
        Map viewBatches;
        synchronized (viewBatchMap)
        {
            viewBatches = (Map)viewBatchMap.get(mdPage.getCatalogViewer());
            if (null == viewBatches)
            {
                viewBatches = Collections.synchronizedMap(new HashMap());
                viewBatchMap.put(mdPage.getCatalogViewer(), viewBatches);
            }
        }
        // When the view changes, the batch size last recorded for the previous view is carried
        // into the request.
        if ((null != previousViewId) && !previousViewId.equals(mdView.getId()))
        {
            BatchSetting batchSetting = (BatchSetting)viewBatches.get(previousViewId);
            if (null != batchSetting)
            {
                mdPage.setRequestResults(batchSetting.batchSize);
            }
        }

        // Always permit the view to specifically change the size manually
        int desiredBatchsize = mdView.recommendBatchSize(mdPage);
        // Only a positive recommendation overrides. Zero or a negative value keeps the current
        // size.
        if (0 < desiredBatchsize)
        {
            mdPage.setRequestResults(desiredBatchsize);
        }

        // Need to override start/size values in view as well
        if (0 <= mdView.getMaxResults())
        {
            int nbrResultsMax = mdView.getMaxResults();
            if (mdPage.getRequestResults() > nbrResultsMax)
            {
                mdPage.setRequestResults(nbrResultsMax);
            }
        }
        // A non-negative view start overrides even the reset to 0 made for a new search.
        if (0 <= mdView.getStartResults())
        {
            mdPage.setRequestStart(mdView.getStartResults());
        }

        // remember the batch size we are using now, for the next change
        viewBatches.put(mdView.getId(), new BatchSetting(mdPage.getRequestResults()));

        // Create a filter to count our records processed
        // creating this now will let us know our start offset.
        CountRecordsFilter countRecords = new CountRecordsFilter(true);
        countRecords.setStartIndex(mdPage.getRequestStart());
        countRecords.reset();

        // Filter handed to the task
        CountRecordsFilter filterWriter = null;

        // Output target; only used when the page's own results are written
        StringWriter stringWriter = null;

        // Reuse the results supplied to the control, if any
        boolean storePreviousResults = (null != mapPageControl.getResults());
        // With results bound on the control, the pipeline runs without a writer and stringWriter
        // stays null. Otherwise the page's own results are written into stringWriter.
        if (storePreviousResults)
        {
            MDResults results = mapPageControl.getResults();
            results.reset();

            XMLFilter viewProcessor = results.getXMLFilter();

            // Configure our filters and file feeders
            viewProcessor.setParent(countRecords);

            // Run the xml pipeline into the filter
            countRecords.setParent(XMLReaderStub.INSTANCE);
            try
            {
                // Failures here are logged at severe level, as in the other branch.
                viewProcessor.parse("");
            }
            catch (Exception e)
            {
                logger.severe(e.getMessage());
            }

            // Flag the writer as the counting reader
            filterWriter = countRecords;

            // Update with the computed stats
            mdPage.setResults(results);
        }
        else
        {
            MDResults basicResults = mdPage.getResults();
            basicResults.reset();
            stringWriter = new StringWriter();
            XMLWriter docWriter = new XMLWriter(stringWriter);

            XMLFilter xmlFilter = basicResults.getXMLFilter();

            // Here we determine how many records we are writing out.
            xmlFilter.setParent(countRecords);
            docWriter.setParent(xmlFilter);
            countRecords.setParent(XMLReaderStub.INSTANCE);

            try
            {
                docWriter.parse("");
            }
            catch (Exception e)
            {
                logger.severe(e.getMessage());
            }

            filterWriter = countRecords;
        }

        // Mode is compared case-sensitively, and a null mode gives non-gazetteer output.
        MDGetRecordsTask task =
            new MDGetRecordsTaskWriter("gazetteer".equals(mapPageControl.getMode()), mapPageControl
                .getResults(), mdView, mdSearch, mdPage, filterWriter, stringWriter);

        // Submit asynchronously when buffering, otherwise run the task right away
        if (OUTPUT_ASYNC.equalsIgnoreCase(mapPageControl.getBuffer()))
        {
            mdPage.getResults().working();
            mdPage.getCatalogViewer().getCatalogApp().submitQuery(mdPage.getCatalogViewer(), task);
        }
        else
        {
            task.execute();
        }
    }

    public void encodeBegin(FacesContext facesContext, UIComponent component) throws IOException
    {
    }

    public void encodeChildren(FacesContext facesContext, UIComponent component) throws IOException
    {
    }

    /**
     * Captures the batch size for a particular view ID. This is used to assess which batch size may
     * be logically placed should the view ID change for the next query.
     */
    private class BatchSetting
    {
        public final int batchSize;

        public BatchSetting(int batchSize)
        {
            this.batchSize = batchSize;
        }
    }
}
