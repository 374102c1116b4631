package com.esri.adf.web.metadata.data;

import com.esri.adf.web.metadata.MDPage;
import com.esri.adf.web.metadata.util.XMLUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.ContentHandler;

/**
 * translates the xml response into a list of md records using an xsl file.
 */
public class XslResponseTranslator extends AResponseTranslator implements Serializable {

    private static final long serialVersionUID = 1L;
    
    private static final Logger logger = Logger.getLogger(XslResponseTranslator.class.getName());
    public static final String DEFAULT_XSL_FILE_NAME  = "md-arcxml.xsl";
    /**
     * When null, the class-path resource named by DEFAULT_XSL_FILE_NAME is used.
     */
    private String xslUrl = null;

    /**
     * {@inheritDoc}
     */
    public final void translate(InputStream in, MDPage page, MDReturnables rets, ContentHandler handler) throws IOException {

        Source source = new StreamSource(in);
        Result result = new SAXResult(handler);

        _transform(source, page, rets, result);
    }

    /**
     * _transform -- run the response through the xsl, passing paging, feature and property values as parameters.
     *
     * @param source the catalog response
     * @param page page of the request, may be null
     * @param rets requested features and properties
     * @param result result to write into
     *
     * @throws IOException on IO error or a malformed xsl url
     */
    private void _transform(Source source, MDPage page, MDReturnables rets, Result result) throws IOException {

        Map params = new HashMap();

        // Without a page, no paging parameters are passed.
        if (null != page) {
            // The stylesheet's start is one-based, so requestStart 0 is passed as "1".
            params.put("start", "" + (page.getRequestStart() + 1));
            params.put("numresults", "" + page.getRequestResults());
        }

        // rets must not be null. Each feature is passed as "feature_<name>" with a Boolean value.
        for (Iterator it = rets.getFeatures().keySet().iterator(); it.hasNext();) {
            String k = (String)it.next();
            params.put("feature_" + k, rets.getFeature(k) ? Boolean.TRUE : Boolean.FALSE);
        }

        for (Iterator it = rets.getProperties().keySet().iterator(); it.hasNext();) {
            String k = (String)it.next();
            // Property values are passed as returned, under "property_<name>".
            params.put("property_" + k, rets.getProperty(k));
        }

        URL xsl = null;
        if (null == xslUrl) {
            xsl = getClass().getClassLoader().getResource("xsl/" + DEFAULT_XSL_FILE_NAME);
        } else {
            // Class path "xsl/" is tried first. Only if there is no such resource is the name
            // parsed as an absolute URL; a malformed one throws MalformedURLException, which is an
            // IOException.
            xsl = getClass().getClassLoader().getResource("xsl/" + xslUrl);
            if (null == xsl) {
                xsl = new URL(xslUrl);
            }
        }

        if (logger.isLoggable(Level.FINE)) {
            logger.fine("Transforming metadata catalog response...");
        }
        XMLUtil.transform(source, xsl, params, result);
        if (logger.isLoggable(Level.FINE)) {
            logger.fine("Finished transforming metadata catalog response.");
        }
    }

    /**
     * {@inheritDoc}
     */
    public void destroyFunctionality() {
    }

    /**
     * xslUrl -- name of the xslt to use for this particular instance.
     *
     * @return straight r/w property
     */
    public String getXslUrl() {
        return xslUrl;
    }

    public void setXslUrl(String xslUrl) {
        this.xslUrl = xslUrl;
    }
}
