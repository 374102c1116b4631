package com.esri.adf.web.metadata.data;

import com.esri.adf.web.metadata.MDPage;
import com.esri.adf.web.metadata.util.FacesUtil;
import com.esri.adf.web.metadata.util.XMLUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.logging.Logger;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * <code>MDView</code> represents an xsl:transformation for a view of some metadata results.
 */
public class MDView implements Serializable {

    private static final long serialVersionUID = 1L;
    private static final Logger logger = Logger.getLogger(MDView.class.getName());

    /**
     * Holds the view id, read and written through getId/setId.
     */
    private String id = null;
    private String label = null;
    private String description = null;
    private List returnables = null;
    private String xslUrl = null;
    private boolean isStandalone = false;
    private String contentType = null;

    /**
     * Defaults to -1. Any value of 0 or below means recommendBatchSize applies no cap.
     */
    private int maxBatchSize = -1;
    private int batchMultiple = -1;
    private List batchBreaks = new ArrayList();

    private int maxResults = -1;
    private int startResults = -1;

    /**
     * Label resource keys are this prefix followed by the view id.
     */
    private static final String resourcePrefix = "view_";

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List getReturnables() {
        return returnables;
    }

    public void setReturnables(List returnables) {
        this.returnables = returnables;
    }

    /**
     * A non-null resource string takes precedence over the configured label. "*ERROR*" marks a
     * view that has neither.
     */
    public String getLabel() {

        String label = FacesUtil.resourceString(resourcePrefix, id);

        if (null != label) {
            return label;
        }
        if (null == this.label) {
            return "*ERROR*";
        }

        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getXslUrl() {
        return xslUrl;
    }

    public void setXslUrl(String xslUrl) {
        this.xslUrl = xslUrl;
    }

    /**
     * transform -- perform the xsl:transformation.
     *
     * @param in source document as a Reader
     * @param out the Writer for the xsl to write into.
     * @throws IOException on IO error
     */
    public void transform(Reader in, Writer out) throws IOException {

        // A null or empty xslUrl writes nothing and throws nothing; only the log records it.
        if (null == xslUrl || 0 == xslUrl.length()) {
            logger.severe("attempted to render a view, but the xslUrl was null!");
            return;
        }

        Source source = new StreamSource(in);
        Result result = new StreamResult(out);

        _transform(source, result, xslUrl);
    }

    /**
     * transform -- perform the xsl:transformation.
     *
     * @param in source document as a InputStream
     * @param out the Writer for the xsl to write into.
     * @throws IOException on IO error
     */
    public void transform(InputStream in, Writer out) throws IOException {

        if (null == xslUrl || 0 == xslUrl.length()) {
            logger.severe("attempted to render a view, but the xslUrl was null!");
            return;
        }

        Source source = new StreamSource(in);
        Result result = new StreamResult(out);

        _transform(source, result, xslUrl);
    }

    /**
     * transform -- perform the xsl:transformation.
     *
     * @param in source document as a InputStream
     * @param out the OutputStream for the xsl to write into.
     * @throws IOException on IO error
     */
    public void transform(InputStream in, OutputStream out) throws IOException {

        if (null == xslUrl || 0 == xslUrl.length()) {
            logger.severe("attempted to render a view, but the xslUrl was null!");
            return;
        }

        Source source = new StreamSource(in);
        Result result = new StreamResult(out);

        _transform(source, result, xslUrl);
    }

    /**
     * transform -- perform the xsl:transformation using the secified xsl file, not the one specified by {@link
     * #getXslUrl()}.
     *
     * @param in source document as a Reader
     * @param out the Writer for the xsl to write into.
     * @param xslUrl the name of the url to use as the xslt.
     * @throws IOException on IO error
     */
    public void transform(Reader in, Writer out, String xslUrl) throws IOException {

        // The given name is checked and used, not the xslUrl field.
        if (null == xslUrl || 0 == xslUrl.length()) {
            logger.severe("attempted to render a view, but the xslUrl was null!");
            return;
        }

        Source source = new StreamSource(in);
        Result result = new StreamResult(out);

        _transform(source, result, xslUrl);
    }

    /**
     * _transform -- common transform code; the xsl is looked up on the class path under "xsl/".
     *
     * @param source source document
     * @param result result to write into
     * @param xslUrl name of the xsl file
     * @throws IOException on IO error
     */
    private void _transform(Source source, Result result, String xslUrl) throws IOException {

        // Repeats the callers' check so this method holds on its own.
        if (null == xslUrl || 0 == xslUrl.length()) {
            logger.severe("attempted to render a view, but the xslUrl was null!");
            return;
        }

        // The name is relative to "xsl/" on this class's class loader. For example, "brief.xsl"
        // resolves to resource "xsl/brief.xsl".
        URL url = getClass().getClassLoader().getResource("xsl/" + xslUrl);
        // A missing resource is logged, the result is left untouched and no exception is thrown.
        if (null == url) {
            logger.severe("attempted to render a view, but the xsl url was not found: " + xslUrl);
            return;
        }

        XMLUtil.transform(source, url, result);
    }

    /**
     * Uses the same class-path lookup as _transform and is null when there is no such resource.
     */
    public URL getXslUrlUrl() {
        return getClass().getClassLoader().getResource("xsl/" + xslUrl);
    }

    public boolean isStandalone() {
        return isStandalone;
    }

    public void setStandalone(boolean isStandalone) {
        this.isStandalone = isStandalone;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public int getMaxBatchSize() {
        return maxBatchSize;
    }

    public void setMaxBatchSize(int maxBatchSize) {
        this.maxBatchSize = maxBatchSize;
    }

    /**
     * @param page page responsible for this request. From this, we can find the requestResults. If that value is larger
     * than the maxBatchSize, then we should return the maxBatchSize. If the batchMultiple is > 0, then we need to apply
     * it. Other wise, return the requestResults.
     * @return an integer stating how many items can be requested in this batch.
     */
    public int recommendBatchSize(MDPage page) {

        // page must not be null.
        int size = page.getRequestResults();

        // Caps only when maxBatchSize is positive. requestResults 50 with maxBatchSize 20 gives
        // 20; with -1 it stays 50.
        if (0 < maxBatchSize && maxBatchSize < size) {
            size = maxBatchSize;
        }
        if (0 < batchMultiple) {
            int remainder = size % batchMultiple;
            // Rounds up to the next multiple, or down when that would pass a cap: requestResults 20
            // with multiple 6 gives 24, and 18 with maxBatchSize 20.
            if (0 < remainder) {
                if (0 < maxBatchSize && size + batchMultiple - remainder > maxBatchSize) {
                    size -= remainder;
                } else {
                    size += batchMultiple - remainder;
                }
            }
        }
        return size;
    }

    public int getBatchMultiple() {
        return batchMultiple;
    }

    public void setBatchMultiple(int batchMultiple) {
        this.batchMultiple = batchMultiple;
    }

    public List getBatchBreaks() {
        return batchBreaks;
    }

    public void setBatchBreaks(List batchBreaks) {
        this.batchBreaks = batchBreaks;
    }

    public void setBatchBreaksString(String batchBreaks) {
        // A null argument leaves the current breaks unchanged.
        if (null == batchBreaks) {
            return;
        }

        // Splits on spaces and commas and skips empty tokens. "10, 25,,x" yields breaks 10 and 25;
        // "x" is logged and dropped.
        StringTokenizer st = new StringTokenizer(batchBreaks, " ,");

        // Clears in place, which also empties any list passed in through setBatchBreaks.
        this.batchBreaks.clear();

        while (st.hasMoreTokens()) {
            String tok = st.nextToken();
            try {
                int value = Integer.parseInt(tok);
                // The label keeps the token text as written.
                this.batchBreaks.add(new BatchBreak(value, tok));
            } catch (NumberFormatException e) {
                logger.severe(e.getMessage());
            }
        }
    }

    public String getBatchBreaksString() {
        return null;
    }

    /**
     * maxResults -- the maximum value on the ITEM_RANGE for a query
     *
     * @return -1 for none, any other positive value is used as is.
     */
    public int getMaxResults() {
        return maxResults;
    }

    public void setMaxResults(int maxResults) {
        this.maxResults = maxResults;
    }

    /**
     * startResults -- the minimum value on the ITEM_RANGE for a query.
     *
     * @return -1 for none, any other positive value is used as is.
     */
    public int getStartResults() {
        return startResults;
    }

    public void setStartResults(int startResults) {
        this.startResults = startResults;
    }

    /**
     * One batch size choice: the numeric value and the text it was parsed from.
     */
    public static class BatchBreak {

        private int value;
        private String label;

        public BatchBreak(int value, String label) {
            this.value = value;
            this.label = label;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

    }
}
