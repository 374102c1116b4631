package com.esri.adf.web.metadata.util;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.faces.FactoryFinder;
import javax.faces.component.UIViewRoot;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.context.FacesContextFactory;
import javax.faces.lifecycle.Lifecycle;
import javax.faces.lifecycle.LifecycleFactory;
import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class FacesUtil {
  /**
   * Used to provide a means of changing behaviour for valid, ie set to 'true', variables
   */
  public interface ValueSet {
    public void valueSet(Object value);
  }

  private abstract static class InnerFacesContext extends FacesContext {
    /*
     * Accessor to the protected setCurrentInstance
     */
    protected static void setFacesContextAsCurrentInstance(FacesContext facesContext) {
      FacesContext.setCurrentInstance(facesContext);
    }
  }

  public static Object requireBean(FacesContext context, String ref) {
    return context.getApplication().getVariableResolver().resolveVariable(context, ref);
  }

  public static FacesContext getFacesContext(ServletContext application, ServletRequest request, ServletResponse response) {
    return getFacesContext(application, request, response, NO_VIEW);
  }

  /**
   * Reuses the current context only if it serves this request and its view root has exactly this
   * viewId. Otherwise it builds a new one and installs it as the current instance. viewId must not be null.
   */
  public static FacesContext getFacesContext(ServletContext application, ServletRequest request, ServletResponse response, String viewId) {
    FacesContext context = FacesContext.getCurrentInstance();

    // If there is no current context (meaning we are not being called by the JSF lifecycle),
    // create a faces context so that managed-bean resolution works
    if (context != null && request == context.getExternalContext().getRequest() && null != context.getViewRoot() && viewId.equals(context.getViewRoot().getViewId())) {
      /* Active context is OK */;
    } else {// create a dummy faces context
      FacesContextFactory contextFactory = (FacesContextFactory) FactoryFinder.getFactory(FactoryFinder.FACES_CONTEXT_FACTORY);
      LifecycleFactory lifecycleFactory = (LifecycleFactory) FactoryFinder.getFactory(FactoryFinder.LIFECYCLE_FACTORY);
      Lifecycle lifecycle = lifecycleFactory.getLifecycle(LifecycleFactory.DEFAULT_LIFECYCLE);

      context = contextFactory.getFacesContext(application, request, response, lifecycle);

      InnerFacesContext.setFacesContextAsCurrentInstance(context);

      // For NO_VIEW no view root is set, so a context made this way never passes the reuse test
      // and each call builds a fresh one.
      if (!NO_VIEW.equals(viewId)) {
        UIViewRoot view = new UIViewRoot(); // a servlet path, which JSF 2's createView refuses as a view id
        view.setViewId(viewId);

        context.setViewRoot(view);
      }
    }
    return context;
  }

  /**
   * Requires a current FacesContext. Returns the single value the request map holds for the name,
   * or null.
   */
  public static String getRequestParameter(String name) {
    FacesContext facesContext = FacesContext.getCurrentInstance();
    ExternalContext externalContext = facesContext.getExternalContext();
    Map requestParams = externalContext.getRequestParameterMap();

    return (String) requestParams.get(name);
  }

  /**
   * Only Boolean.TRUE counts; the string "true" or any other object does not.
   */
  public static boolean isBooleanSet(Object value) {
    if (null == value)
      return false;
    else
      return (Boolean.TRUE.equals(value));
  }

  public static boolean isAnyBooleanSet(Map values) {
    for (Iterator iter = values.entrySet().iterator(); iter.hasNext();) {
      Map.Entry entry = (Map.Entry) iter.next();

      if (isBooleanSet(entry.getValue())) {
        // Got it
        return true;
      }
    }
    return false;
  }

  /**
   * Returns the first key whose value is Boolean.TRUE in the map's iteration order, or null. A
   * null key cannot be told apart from none being set.
   */
  public static Object getAnyBooleanSet(Map values) {
    for (Iterator iter = values.entrySet().iterator(); iter.hasNext();) {
      Map.Entry entry = (Map.Entry) iter.next();

      if (isBooleanSet(entry.getValue())) {
        // Got it
        return entry.getKey();
      }
    }
    return null;
  }

  /**
   * Calls action for every set key, then reports whether any was found.
   */
  public static boolean forAllBooleanSet(Map values, ValueSet action) {
    boolean anySet = false;

    for (Iterator iter = values.entrySet().iterator(); iter.hasNext();) {
      Map.Entry entry = (Map.Entry) iter.next();

      if (isBooleanSet(entry.getValue())) {
        // Got it
        action.valueSet(entry.getKey());
        anySet = true;
      }
    }

    return anySet;
  }

  public static List filterBooleanSet(Map values) {
    List list = new ArrayList();

    for (Iterator iter = values.entrySet().iterator(); iter.hasNext();) {
      Map.Entry entry = (Map.Entry) iter.next();

      if (isBooleanSet(entry.getValue())) {
        // Got it
        list.add(entry.getKey());
      }
    }
    return list;
  }

  /**
   * Calls action only for the first set key in iteration order.
   */
  public static boolean forAnyBooleanSet(Map values, ValueSet action) {
    for (Iterator iter = values.entrySet().iterator(); iter.hasNext();) {
      Map.Entry entry = (Map.Entry) iter.next();

      if (isBooleanSet(entry.getValue())) {
        // Got it
        action.valueSet(entry.getKey());
        return true;
      }
    }
    return false;
  }

  private static final Map bundleMap = new ConcurrentHashMap();
  private static final String resourceBaseName = "res/MDRes";

  /**
   * Looks up prefix followed by suffix, so "title" and "X" read "titleX". The bundle comes from the
   * request locale, or the JVM default when there is no faces context or request locale. Bundles
   * are cached per locale. Returns null when the bundle or key is missing.
   */
  public static String resourceString(String prefix, String suffix) {
    String ret = null;
    try {
      FacesContext context = FacesContext.getCurrentInstance();

      // Get the locale from the faces context if we can.
      // Otherwise get the locale from the JVM
      Locale locale = null;
      if (null != context)
        locale = context.getExternalContext().getRequestLocale();

      if (null == locale)
        locale = Locale.getDefault();

      ResourceBundle bundle = (ResourceBundle) bundleMap.get(locale);

      if (null == bundle) {
        bundle = ResourceBundle.getBundle(resourceBaseName, locale);
        bundleMap.put(locale, bundle);
      }

      ret = bundle.getString(prefix + suffix);
    } catch (MissingResourceException e) {
      // No-op
    }
    return ret;
  }

  /**
   * A String array yields its first element; an empty array or any other type yields null.
   */
  public static String getOneString(Object value) {
    if (value instanceof String)
      return (String) value;
    else if (value instanceof String[]) {
      String[] strings = (String[]) value;
      if (0 < strings.length)
        return strings[0];
      else
        return null;
    } else
      return null;
  }

  private static final String NO_VIEW = "";
}
