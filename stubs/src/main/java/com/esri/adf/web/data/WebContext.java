// Stand-in for the web framework's WebContext: the session bean joining resources, map and beans.
package com.esri.adf.web.data;

import com.esri.adf.web.data.geometry.WebSpatialReference;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

public class WebContext implements Serializable, HttpSessionBindingListener {
  private static final long serialVersionUID = 1L;
  private Map<String, GISResource> resources = new LinkedHashMap<String, GISResource>();
  private Map<String, Object> attributes = new LinkedHashMap<String, Object>();
  private final List<WebContextObserver> observers = new ArrayList<WebContextObserver>();
  private WebMap webMap;
  private WebSpatialReference spatialReference;
  private WebGraphics webGraphics = new WebGraphics();
  private WebSession webSession;
  private boolean init;

  public Map<String, GISResource> getResources() {
    return resources;
  }

  /** Managed property: resource id -> resource, in configuration order. */
  public void setResources(Map<String, GISResource> resources) {
    this.resources = new LinkedHashMap<String, GISResource>(resources);
  }

  public GISResource getResourceById(String id) {
    return resources.get(id);
  }

  public void addResource(String id, GISResource resource) {
    resources.put(id, resource);
  }

  public Map<String, Object> getAttributes() {
    return attributes;
  }

  /** Managed property: name -> bean; beans implementing WebContextInitialize/WebLifecycle are driven by this context. */
  public void setAttributes(Map<String, Object> attributes) {
    this.attributes = new LinkedHashMap<String, Object>(attributes);
  }

  public boolean isInit() {
    return init;
  }

  /** Starts resources, then the map, then the attributes, once; false is ignored. */
  public void setInit(boolean init) {
    if (!init || this.init)
      return;
    for (GISResource resource : resources.values())
      resource.init(this);
    if (webMap != null)
      webMap.init(this);
    for (Object attribute : attributes.values())
      if (attribute instanceof WebContextInitialize)
        ((WebContextInitialize) attribute).init(this);
    this.init = true;
  }

  /** Request start: tells WebLifecycle attributes. */
  public void activate() {
    for (Object attribute : attributes.values())
      if (attribute instanceof WebLifecycle)
        ((WebLifecycle) attribute).activate();
  }

  /** Request end: tells WebLifecycle attributes. */
  public void passivate() {
    for (Object attribute : attributes.values())
      if (attribute instanceof WebLifecycle)
        ((WebLifecycle) attribute).passivate();
  }

  /** End of the context: ends the started attributes. */
  public void destroy() {
    if (!init)
      return;
    init = false;
    for (Object attribute : attributes.values())
      if (attribute instanceof WebContextInitialize)
        ((WebContextInitialize) attribute).destroy();
  }

  public void valueBound(HttpSessionBindingEvent event) {
  }

  /** The session drops this bean (session end): the context goes. */
  public void valueUnbound(HttpSessionBindingEvent event) {
    destroy();
  }

  /** Tells the map, then every observer, that the context changed. */
  public void refresh() {
    if (webMap != null)
      webMap.update(this, null);
    for (WebContextObserver observer : new ArrayList<WebContextObserver>(observers))
      observer.update(this, null);
  }

  public void addObserver(WebContextObserver observer) {
    observers.add(observer);
  }

  public void removeObserver(WebContextObserver observer) {
    observers.remove(observer);
  }

  public WebMap getWebMap() {
    return webMap;
  }

  public void setWebMap(WebMap webMap) {
    this.webMap = webMap;
  }

  public WebSpatialReference getSpatialReference() {
    return spatialReference;
  }

  public void setSpatialReference(WebSpatialReference spatialReference) {
    this.spatialReference = spatialReference;
  }

  public WebGraphics getWebGraphics() {
    return webGraphics;
  }

  public void setWebGraphics(WebGraphics webGraphics) {
    this.webGraphics = webGraphics;
  }

  /** The session set, else one for the current HTTP session (null outside a JSF request). */
  public WebSession getWebSession() {
    FacesContext fc;
    if (webSession == null && (fc = FacesContext.getCurrentInstance()) != null)
      webSession = new WebSession(fc.getExternalContext().getSessionId(true));
    return webSession;
  }

  public void setWebSession(WebSession webSession) {
    this.webSession = webSession;
  }
}
