/*
 * Strategy that RestServlet calls on each request: getView supplies a view when the static search
 * has none, and update adds request-derived parts to the search before it runs.
 */
package com.esri.adf.web.metadata.rest;

import com.esri.adf.web.metadata.MDPage;
import com.esri.adf.web.metadata.MDSearch;
import com.esri.adf.web.metadata.data.MDView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface SearchUpdate {
    MDView getView(HttpServletRequest request, HttpServletResponse response, MDPage page);
    boolean update(HttpServletRequest request, HttpServletResponse response, MDPage page, MDSearch search);
}
