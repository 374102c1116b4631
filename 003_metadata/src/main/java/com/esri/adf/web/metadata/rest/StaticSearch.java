/*
 * Configured holder of a preset page, search, view and catalog query for one RestSearchUrlPattern.
 * RestServlet fills in any that stay null: it builds a new search or page, asks the SearchUpdate
 * for a view, or takes the query from the page's catalog viewer.
 */
package com.esri.adf.web.metadata.rest;

import com.esri.adf.web.metadata.MDPage;
import com.esri.adf.web.metadata.MDSearch;
import com.esri.adf.web.metadata.WebCatalogQuery;
import com.esri.adf.web.metadata.data.MDView;

/**
 * StaticSearch - used by the RestServlet to obtain data needed
 * when performing RESTful URL mapping.
 */
public class StaticSearch {
    private static final long serialVersionUID = 1L;

    /**
     * When set, the page is also where RestServlet looks for the fallback catalog query and where
     * it reads the rendered result.
     */
    private MDPage page = null;
    private MDSearch search = null;
    private MDView view = null;
    private WebCatalogQuery catalogQuery = null;

    public StaticSearch() {
    }

	public MDPage getPage() {
		return page;
	}

	public void setPage(MDPage page) {
		this.page = page;
	}

	public MDSearch getSearch() {
		return search;
	}

	public void setSearch(MDSearch search) {
		this.search = search;
	}

	public MDView getView() {
		return view;
	}

	public void setView(MDView view) {
		this.view = view;
	}

	public WebCatalogQuery getCatalogQuery() {
		return catalogQuery;
	}

	public void setCatalogQuery(WebCatalogQuery catalogQuery) {
		this.catalogQuery = catalogQuery;
	}
}
