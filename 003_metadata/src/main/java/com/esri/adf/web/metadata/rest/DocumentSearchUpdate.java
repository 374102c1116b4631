/*
 * Picks the output view and the record to fetch for a single-document REST request. getView takes
 * the "view" parameter when a query string is present, and otherwise the first standalone view of
 * the page's catalog viewer. update takes the "id" parameter, and otherwise the first path
 * segment, then adds a DocumentSearch for it. When either method cannot resolve a value, it sends
 * 404 through the response and returns null or false.
 */
package com.esri.adf.web.metadata.rest;

import com.esri.adf.web.metadata.MDPage;
import com.esri.adf.web.metadata.MDSearch;
import com.esri.adf.web.metadata.MDSearchBuildable;
import com.esri.adf.web.metadata.MDSearchBuilder;
import com.esri.adf.web.metadata.data.MDCategoryImpl;
import com.esri.adf.web.metadata.data.MDView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * DocumentSearchUpdate - used by the Metadata Explorer RESTful URL mapping
 * system to use the 'id' parameter, or else the first part of the path, as a
 * document ID for searching the index.
 */
public class DocumentSearchUpdate implements SearchUpdate {

    private static final long serialVersionUID = 1L;
    
    private static final Logger log = 
        Logger.getLogger(DocumentSearchUpdate.class.getName());
    
    public MDView getView(HttpServletRequest request, HttpServletResponse response, MDPage page) {
        MDView rc = null;
        
        String param = null;
        String qstring = request.getQueryString();
        // A query string only turns on this lookup; its "view" parameter must then name a known
        // view, or the result is 404 and null, with no fallback to the standalone search below.
        if (null != qstring && 0<qstring.length()) {
            param = request.getParameter("view");
            rc = page.getCatalogViewer().getView(param);
            if (null == rc) {
                log.severe("requested unknown view: " + param);
                try {
                    response.sendError(HttpServletResponse.SC_NOT_FOUND); 
                } catch (IOException e) { }
                return null;
            }
        }
        
        // Reached only when no query string was sent; takes the first view, in list order, whose
        // isStandalone is true.
        if (null == rc) {
            List viewList = page.getCatalogViewer().getViews();
            for (int i = 0; i < viewList.size(); i++) {
                MDView view = (MDView) viewList.get(i);
                if (view.isStandalone()) {
                    rc = view;
                    break;
                }
            }
            if (null == rc) {
                log.severe("unable to apply a view!");
                try {
                    response.sendError(HttpServletResponse.SC_NOT_FOUND); 
                } catch (IOException e) { }
                return rc;
            }
        }
        return rc;
    }

    public boolean update(HttpServletRequest request, HttpServletResponse response, MDPage page, MDSearch search) {
        String rid = null;
        // try to obtain the 'id' parameter
        String qstring = request.getQueryString();
        if (null != qstring && 0<qstring.length()) {
            rid = request.getParameter("id");
        }
        
        // if no parameter was specified we'll use the first part of the path
        if (null == rid || 0 == rid.length()) {
            final String path = request.getPathInfo();
            if (null == path || 0 == path.length()) {
                try {
                    response.sendError(HttpServletResponse.SC_NOT_FOUND); 
                } catch (IOException e) { }
                return false;
            }
            // The tokenizer skips empty tokens, so "/42/extra" and "//42" both give "42".
            StringTokenizer stk = new StringTokenizer(path,"/");

            // A path made only of slashes gives no tokens, which leaves rid null for the 404
            // below.
            if (0 < stk.countTokens()) {
                rid = stk.nextToken();
            }
        }
        
        if (null == rid || 0 == rid.length()) {
            try {
                response.sendError(HttpServletResponse.SC_NOT_FOUND); 
            } catch (IOException e) { }
            return false;
        }
        
        search.add(new DocumentSearch(rid));

        return true;
    }
    
    /**
     * Search part for one record: it builds a category query under a fixed schema string, holding
     * one category whose ID is the record ID.
     */
    private class DocumentSearch implements MDSearchBuildable {
        private final String recordId;
        
        public DocumentSearch(final String recordId) {
            this.recordId = recordId;
        }
        
        public void buildSearch(MDSearchBuilder builder) {
            final String documentSchema = 
                "urn:x-esri:specification:ServiceType:ArcIMS:Metadata:Dataset";
            MDCategoryImpl recCategory = new MDCategoryImpl();
            recCategory.setId(recordId);
            recCategory.setSchema(documentSchema);
            List recCats = new ArrayList();
            recCats.add(recCategory);
            // The category list and its schema use the same string, and endBuild follows the
            // categories call.
            builder.categories(documentSchema, false, recCats);
            builder.endBuild();
        }
    }
}
