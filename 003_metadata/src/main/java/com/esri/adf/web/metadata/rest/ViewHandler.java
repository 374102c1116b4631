package com.esri.adf.web.metadata.rest;

import java.io.IOException;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.faces.FacesException;
import javax.faces.component.UIViewRoot;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

/**
 * Decorates the application's default ViewHandler: only getActionURL changes behaviour, and every
 * other call goes to the wrapped handler unchanged.
 */
public class ViewHandler extends javax.faces.application.ViewHandlerWrapper { // JSF 2's own methods go to base
	private static final long serialVersionUID = 1L;
	private final static Logger log = Logger.getLogger(ViewHandler.class.getName());
	
	private boolean debug = false;

	private final javax.faces.application.ViewHandler base;

	/**
	 * Create a new ViewHandler
	 * 
	 * @param base
	 *            original ViewHandler from the default application
	 */
	public ViewHandler(javax.faces.application.ViewHandler base) {
		this.base = base;
		// Read once here, so changing the log level later does not turn the output on or off; the
		// output goes to System.out, not to the logger.
		debug = log.isLoggable(Level.FINER);
	}

	/**
	 * If the URI to ForwardServlet can be fetched from the request, return it. Otherwise, try
	 * to convert the initial ViewId (like mdmap.jsf) to the proper PSP on-demand in
	 * ForwardServlet.
	 * @param context faces context
	 * @param viewId viewId
	 * @return URI to the ForwardServlet
	 */
	private String convertViewToURI(FacesContext context, String viewId) {
		ExternalContext ectx = context.getExternalContext();
		String path = ectx.getRequestContextPath();
		
		HttpServletRequest request = (HttpServletRequest) context.getExternalContext().getRequest();
		// A "_PSP" request attribute takes priority over the view id mapping. With context path
		// "/app" and attribute "/x", the result is "/app/x".
		if (null != request) {
			String previousServletPath = (String) request.getAttribute("_PSP");
			if (null != previousServletPath) {
				return path + previousServletPath;
			}
		}

		// fall back to the URI registered for this view id
		String uri = ForwardServlet.getUriFromViewId(viewId);
		if (null != uri) {
			return path + uri;
		}

		return null;
	}

	@Override
	public String getActionURL(FacesContext context, String viewId) {
		String uri = convertViewToURI(context, viewId);
		if (debug) {
			System.out.println("getActionURL: " + viewId + "->" + uri);
		}
		// A null result from convertViewToURI hands the URL back to the wrapped handler.
		return (null == uri ? base.getActionURL(context, viewId) : uri);
	}

	@Override
	public void renderView(FacesContext context, UIViewRoot root) throws IOException, FacesException {
		base.renderView(context, root);
	}

	@Override
	public UIViewRoot restoreView(FacesContext context, String viewId) {
		return base.restoreView(context, viewId);
	}

	@Override
	public UIViewRoot createView(FacesContext context, String viewId) {
		return base.createView(context, viewId);
	}

	@Override
	public String getResourceURL(FacesContext context, String path) {
		return base.getResourceURL(context, path);
	}

	@Override
	public void writeState(FacesContext context) throws IOException {
		base.writeState(context);
	}

	@Override
	public Locale calculateLocale(FacesContext context) {
		return base.calculateLocale(context);
	}

	@Override
	public String calculateRenderKitId(FacesContext context) {
		return base.calculateRenderKitId(context);
	}

	@Override
	public javax.faces.application.ViewHandler getWrapped() {
		return base;
	}

}
