/*
 * Answers REST search URLs by running a catalog query and writing the rendered result straight to
 * the response. The first request fixes the base URL and loads the forwarding configuration. Each
 * request then takes the first pattern matching its full path, fills in any search object its
 * StaticSearch leaves unset, and lets the pattern's SearchUpdate adjust the search. It then runs
 * an MDGetRecordsTaskWriter and copies out the page's view buffer, with "__HOME__" replaced by the
 * base URL. A request with no matching pattern, or with no static search, gets no body.
 */
package com.esri.adf.web.metadata.rest;

import com.esri.adf.web.metadata.MDGetRecordsTaskWriter;
import com.esri.adf.web.metadata.MDPage;
import com.esri.adf.web.metadata.MDSearch;
import com.esri.adf.web.metadata.WebCatalogQuery;
import com.esri.adf.web.metadata.data.MDPageImpl;
import com.esri.adf.web.metadata.data.MDSearchImpl;
import com.esri.adf.web.metadata.data.MDView;
import com.esri.adf.web.metadata.templates.CatalogViewer;
import com.esri.adf.web.metadata.util.XMLWriter;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * RestServlet - used by the Metadata Explorer to perform URL mapping
 * and return a specific type of response depending on the mapping. 
 */
public class RestServlet extends HttpServlet {
    private static final long serialVersionUID = 1L;

    private boolean initWebContext = false;
    
    private boolean debug = false;
    
    private ForwardsConfigBean restForwards = null;
    
    private static final Logger log = Logger.getLogger(RestServlet.class.getName());
    
    private String baseUrl = null;

    public void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    	if (null == baseUrl) {
    		final String scheme = request.getScheme();
    		final String server = request.getServerName();
    		final int port = request.getServerPort();
    		final String path = request.getContextPath();
    		baseUrl = scheme + "://" + server + ":" + port + path;
    	}
    	
    	// Deferred to the first request because building the FacesContext needs a request and a
    	// response.
    	if (!initWebContext) {
    		initWebContext = true;
    		restForwards = ForwardsUtil.initForwarding(this,request,response);
    	}
    	
    	StaticSearch ss = null;
    	RestSearchUrlPattern rpat = null;
    	
    	final String fullUri = ForwardsUtil.getFullPath(request);
    	Iterator itr = restForwards.getPatterns().iterator();
    	while (itr.hasNext()) {
    		UrlPattern pattern = (UrlPattern) itr.next();
    		if (pattern.match(fullUri)) {
    			// Every pattern in this servlet's configuration must be a RestSearchUrlPattern,
    			// and the first match wins.
    			rpat = (RestSearchUrlPattern) pattern;
    			ss = rpat.getStaticSearch();
    			break;
    		}
    	}

    	if (null != ss) {
    		MDPage page = ss.getPage();
    		MDView view = ss.getView();
    		MDSearch search = ss.getSearch();
    		WebCatalogQuery query = ss.getCatalogQuery();
    		
    		// The catalog query comes from the static search, or else from the page's catalog
    		// viewer; without a page there is no fallback and the answer is 500.
    		if (null == query) {
    			if (null == page) {
    				log.severe("Couldn't obtain a WebCatalogQuery; explicit object not set and page was null!");
    				response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
    				return;
    			}
    			CatalogViewer cv = page.getCatalogViewer();
    			if (null == cv) {
    				log.severe("Couldn't obtain a WebCatalogQuery; the page's CatalogViewer was null!");
    				response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
    				return;
    			}
    			query = cv.getWebCatalog();
    			if (null == query) {
    				log.severe("Couldn't obtain a WebCatalogQuery; the CatalogViewer's web catalog was null!");
    				response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
    				return;
    			}
    		}

    		// Search and page default to fresh objects only after the query lookup, so a default
    		// page never supplies the query.
    		if (null == search) {
    			search = new MDSearchImpl();
    		}
    		if (null == page) {
    			page = new MDPageImpl();
    		}
    		if (null == view) {
    			// The SearchUpdate is asked only when the static search has no view, and a null
    			// answer ends the request with 500.
    			view = rpat.getSearchUpdate().getView(request, response, page);
    			if (null == view) {
    				log.severe("Couldn't obtain a view for the RestServlet!");
    				response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
    				return;
    			}
    		}

    		// apply any updates to the search required
    		SearchUpdate su = rpat.getSearchUpdate();
    		// Runs before the task so the added criteria are part of the executed search; its
    		// boolean result does not stop the request.
    		if (null != su) {
    			su.update(request, response, page, search);
    		}
    		
    		response.setContentType(view.getContentType());
    		OutputStream os = response.getOutputStream();
    		
    		// The writer and this StringWriter are handed to the task, while the text sent to the
    		// client is read afterwards from the page results' view buffer.
    		StringWriter sw = new StringWriter();
    		XMLWriter writer = new XMLWriter(sw);

    		final MDGetRecordsTaskWriter task = 
    			new MDGetRecordsTaskWriter(false, query, null, view, search, page, writer, sw);

    		task.execute();
    		if (!task.isSuccess()) {
    			log.severe(task.getError().getMessage());
    			response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
    			return;
    		}

    		final String buf = page.getResults().getViewBuffer();
    		final String renderResult = null == buf ? null : buf.replaceAll("__HOME__",baseUrl);
    		if (null == renderResult) {
    			log.severe("render response was null!");
    			return;
    		}

    		// getBytes uses the platform default charset, whatever the view's content type says;
    		// the bytes are copied out in 2048-byte chunks.
    		ByteArrayInputStream bais = new ByteArrayInputStream(renderResult.getBytes());
    		BufferedInputStream bis = new BufferedInputStream(bais);
    		byte[] buffer = new byte[2048];
    		int read = 0;
    		while (-1 != (read = bis.read(buffer))) {
    			os.write(buffer,0,read);
    		}
    		
    	}
    }
}
