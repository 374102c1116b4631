/*
 * Helpers shared by ForwardServlet and RestServlet. getFullPath builds the string their URL
 * patterns are matched against. initForwarding resolves the forwarding configuration bean and the
 * web context bean, both named by servlet init parameters, through a FacesContext built for the
 * current request.
 */
package com.esri.adf.web.metadata.rest;

import com.esri.adf.web.data.WebContext;
import com.esri.adf.web.metadata.util.FacesUtil;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * ForwardsUtil - utility functions for use with the RESTFul URL 
 * mapping system in the Metadata Explorer. 
 */
public class ForwardsUtil {

	/**
	 * Null path info and a null query are left out, so "/rest" with neither stays "/rest"; a query
	 * adds "?" plus the raw query string.
	 */
	public static String getFullPath(HttpServletRequest request) {
        String path = request.getPathInfo();
        final String mapping = request.getServletPath();
        final String query = request.getQueryString();
        return mapping + (null == path ? "" : path) + (null == query ? "" : "?"+query);
    }

	public static ForwardsConfigBean initForwarding(HttpServlet servlet,
			HttpServletRequest request, HttpServletResponse response) {
		final String forwardName = servlet.getInitParameter("forwardBean");
		final String contextName = servlet.getInitParameter("webContext");
		
		// Both init parameters are required, and a missing one throws before any faces work
		// starts.
		if (null == forwardName) {
			throw new RuntimeException("servlet init parameter 'forwardBean' not set!");
		}
		
		if (null == contextName) {
			throw new RuntimeException("servlet init parameter 'webContext' not set!");
		}
		
		final String mapping = request.getServletPath();
		final FacesContext fc =
			FacesUtil.getFacesContext(servlet.getServletContext(), request, response, mapping);
		if (null == fc) {
			throw new RuntimeException("Error obtaining the faces context!");
		}

		// Beans are looked up by the names given in the init parameters and then cast, so a bean
		// of another type throws ClassCastException.
		Object obj = FacesUtil.requireBean(fc, forwardName);
		if (null == obj) {
			throw new RuntimeException("Couldn't find the bean 'restBean', REST URLs may not work!");
		}
		ForwardsConfigBean rcb = (ForwardsConfigBean) obj;
		
    	obj = FacesUtil.requireBean(fc, contextName);    		
		if (null == obj) {
			throw new RuntimeException("Couldn't find the ESRI ADF WebContext!");
		}
    
		WebContext wc = (WebContext) obj;
		// The web context is flagged as initialized here if it was not already.
		if (!wc.isInit()) {
			wc.setInit(true);
		}
		return rcb;
	}
}
