/*
 * Front controller for REST-style URLs that ends by forwarding to a JSF view. On its first request
 * it loads the forwarding configuration through ForwardsUtil into a static field, shared by all
 * instances and by the static lookup methods. It then matches the full request path against the
 * configured patterns. A match runs the pattern's action method bindings and lets the JSF
 * navigation handler pick the target view. No match forwards either to the path info itself, after
 * a path check, or to the view ID mapped to the servlet path.
 */
package com.esri.adf.web.metadata.rest;

import com.esri.adf.web.metadata.util.FacesUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.logging.Logger;

import javax.faces.context.FacesContext;
import javax.faces.el.MethodBinding;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * ForwardServlet - responsible for intercepting and forwarding
 * URLs  
 */
public class ForwardServlet extends HttpServlet {
    /**
     * Name of the init parameter whose value "true", in any case, turns on session serialization
     * testing before each request.
     */
    public static final String INIT_DEBUG_SERIALIZATION = "debugSerialization";
    
	private boolean debugSerialization = false;
    private static final long serialVersionUID = 1L;
    private static final Logger log = Logger.getLogger(ForwardServlet.class.getName());
    
    /**
     * Static, so the first request of each servlet instance reloads the configuration that
     * getUriFromViewId and getViewIdFromUri also read.
     */
    private static ForwardsConfigBean restForwards = null;
    
    private boolean initWebContext = false;
    
    private static final String DEFAULT_OUTCOME = "";
    private static final String NO_ACTION = null;

    public void init() throws ServletException {
		final String debugStr = getInitParameter(INIT_DEBUG_SERIALIZATION);
		if (null != debugStr && "true".equalsIgnoreCase(debugStr)) {
			debugSerialization  = true;
		}
	}
    
    public void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    	// Loading needs a live request and response to build a FacesContext, so it is deferred
    	// from init to the first service call.
    	if (!initWebContext) {
    		initWebContext = true;
    		restForwards = ForwardsUtil.initForwarding(this,request,response);
    	}
    	
    	// Each attribute is written with ObjectOutputStream to its own temp file. A
    	// NotSerializableException is an IOException, so it is printed as ERROR with the class
    	// name and the loop goes on.
    	if (debugSerialization) {
            // LOOK FOR SerializationProblems
            HttpSession session = request.getSession(false);
            if (null != session) {
                System.out.println("Serialization Testing...");
                Enumeration attrs = session.getAttributeNames();
                while (attrs.hasMoreElements()) {
                    String attrName = (String)attrs.nextElement();
                    Object attr = session.getAttribute(attrName);
                    File tempFile = null;
                    FileOutputStream fos = null;
                    try {
                        tempFile = File.createTempFile("metadataexplorer-test", "bin");
                        fos = new FileOutputStream(tempFile);
                        ObjectOutputStream oos = new ObjectOutputStream(fos);
                        oos.writeObject(attr);
                        oos.close();
                        System.out.println("........OK: " + attrName + ": " + attr.getClass().getName());
                    } catch (IOException e) {
                        System.out.println("........ERROR: " + attrName + ": " + attr.getClass().getName());
                        e.printStackTrace(System.out);
                    }
                }
            }
        }
        
    	// Patterns are matched against servlet path plus path info plus query, for example
    	// "/rest/doc/42?view=full".
    	final String fullUri = ForwardsUtil.getFullPath(request);
    	final String path = request.getPathInfo();
    	final String mapping = request.getServletPath();
    	
    	final FacesContext fc = 
    		FacesUtil.getFacesContext(getServletContext(), request, response, mapping);
    	
    	boolean found = false; 
    	List actions = null;
    	Iterator itr = restForwards.getPatterns().iterator();
    	while (itr.hasNext()) {
    		UrlPattern pattern = (UrlPattern) itr.next();
    		if (pattern.match(fullUri)) {
    			found = true;
    			// The first matching pattern wins, so list order in the configuration sets
    			// priority; every pattern here must be a RestFacesUrlPattern.
    			actions = ((RestFacesUrlPattern)pattern).getActions();
    			break;
    		}
    	}
    	
    	// didn't find a match to the requested URI, we try to
    	// find a viewId using the URI and forward to that view
    	if (!found) {
    		if (null != path && 0 < path.length()) {
    			// Path info goes straight to the request dispatcher, so a path that climbs out
    			// with ".." or starts in WEB-INF or META-INF gets 404 instead.
    			if (!isForwardablePath(path)) {
    				log.severe("Error forwarding request: " + request.getRequestURI());
    				response.sendError(HttpServletResponse.SC_NOT_FOUND);
    				return;
    			}
    			RequestDispatcher rd = request.getRequestDispatcher(path);
    			rd.forward(request, response);
    			return;
    		}
    		
    		// With no path info, the servlet path itself is looked up as a URI in the reverse
    		// view-ID map.
    		String vid = restForwards.getViewIdFromUri(mapping);
    		if (null != vid) {
    			// create a new URL for forwarding
    			String rFull = request.getRequestURI();
    			// Whatever follows the mapping in the request URI is kept. For example, URI
    			// "/ctx/search;x=1" with mapping "/search" gives index 4 and suffix ";x=1", which
    			// is appended to the view ID.
    			int mind = rFull.indexOf(mapping);
    			String parms = rFull.substring(mind+mapping.length());
    			String rurl = vid + parms;
    			RequestDispatcher rd = request.getRequestDispatcher(rurl);
    			rd.forward(request, response);
    			return;
    		}
    		log.severe("Error forwarding request: " + request.getRequestURI());
			response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			return;
    	}
    	
    	String outcome = DEFAULT_OUTCOME;
    	// found a match to our URI pattern, execute the action,
    	// it's outcome will drive the fact we use to do forward mapping
    	String action = NO_ACTION;
    	// After this loop, action holds the last wrapped expression, which handleNavigation
    	// receives as fromAction; with no actions it stays NO_ACTION and the default outcome
    	// constant is passed instead.
    	if (!actions.isEmpty()) {
    		itr = actions.iterator();
    		while (itr.hasNext()) {
    			// Each configured action is a bare expression body, wrapped as "#{...}" and
    			// invoked with no arguments; each outcome overwrites the previous one, so only the
    			// last one drives navigation.
    			action = "#{" + itr.next() + "}";
    			if (null == action || 0 >= action.length()) 
    				continue;
    			if (isValueReference(action)) {
                    MethodBinding value = 
                        fc.getApplication().createMethodBinding(action,new Class[] {});
                    outcome = (String) value.invoke(fc, new Object[] {});
                } else {
                	final String warn = "action is not a valid method expression: " + action;
                	log.severe(warn);
        			response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        			return;
                }
    		}
    	}
    	
    	// use the faces default navigation handler to get
    	// the viewId for forwarding the request
        fc.getApplication().getNavigationHandler().handleNavigation(fc, 
        		(NO_ACTION == action ? DEFAULT_OUTCOME : action), outcome);
        
        // get the to-be-rendered viewId from the view root
        final String viewId = fc.getViewRoot().getViewId();
        
        // forward the request to the resolved view
        if (null != viewId && 0 != viewId.length()) {
        	RequestDispatcher rd = request.getRequestDispatcher(viewId);
        	
        	if (null == rd) {
        		final String warn = "requestDispatcher was null for viewId '" + viewId + "'!";
        		log.severe(warn);
        		response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        		return;
        	}
        	
        	try {
        		// The servlet path is stored as a request attribute under PREVIOUS_SERVLET_URI so
        		// the forwarded view can tell which mapping sent it.
        		request.setAttribute(ForwardServlet.PREVIOUS_SERVLET_URI, mapping);
        		rd.forward(request, response);
        	} catch (Throwable t) {
                t.printStackTrace();
        		final String warn = "Error forwarding from requestDispatcher: " + t.getMessage();
        		log.severe(warn);
        		response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        	}
        } else {
        	final String warn = "viewId was null!";
        	log.severe(warn);
			response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        }
    }
    
    /**
     * Works segment by segment after turning backslashes into slashes and cutting each segment at
     * ";". Empty and "." segments are skipped, ".." anywhere fails, and WEB-INF or META-INF in any
     * case fails only as the first real segment. For example, "/./web-inf/x" fails, "/a;p=1/b"
     * passes and "/docs/WEB-INF" passes.
     */
    private static boolean isForwardablePath(String path) {
        StringTokenizer stk = new StringTokenizer(path.replace('\\', '/'), "/");
        boolean first = true;
        while (stk.hasMoreTokens()) {
            String segment = stk.nextToken();
            int semi = segment.indexOf(';');
            if (-1 != semi) {
                segment = segment.substring(0, semi);
            }
            if (0 == segment.length() || ".".equals(segment)) {
                continue;
            }
            if ("..".equals(segment)) {
                return false;
            }
            if (first && ("WEB-INF".equalsIgnoreCase(segment) || "META-INF".equalsIgnoreCase(segment))) {
                return false;
            }
            first = false;
        }
        return true;
    }
    
    /**
     * True when "#{" occurs before the first "}"; in "#{bean.run}", "#{" is at index 0 and "}" at
     * index 10.
     */
    private static boolean isValueReference(String expression) {
        if (expression == null)
            return false;

        if (expression.indexOf("#{") != -1 && expression.indexOf("#{") < expression.indexOf('}'))
            return true;

        return false;
    }
    
    /**
     * Returns null until some ForwardServlet has served a request and set restForwards.
     */
    public static String getUriFromViewId(String viewId) {
      return null == restForwards ? null : restForwards.getUriFromViewId(viewId);
    }
    
    /**
     * Reads the shared configuration, which rebuilds its URI-to-view-ID map on first use after its
     * view-ID map is set.
     */
    public static String getViewIdFromUri(String uri) {
    	return restForwards.getViewIdFromUri(uri);
    }
    
    /**
     * Request attribute key under which service stores the servlet path before forwarding to the
     * resolved view.
     */
    public static final String PREVIOUS_SERVLET_URI = "_PSP";
}
