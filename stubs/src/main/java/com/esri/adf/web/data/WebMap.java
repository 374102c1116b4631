// Stand-in for the web framework's WebMap: extents and pixel size of a context's map image.
package com.esri.adf.web.data;

import com.esri.adf.web.data.geometry.WebExtent;
import com.esri.adf.web.data.geometry.WebPoint;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WebMap implements Serializable, WebContextObserver {
  private static final long serialVersionUID = 1L;
  private WebContext context;
  private final List<MapFunctionality> mapFunctionalities = new ArrayList<MapFunctionality>();
  private WebExtent initExtent;
  private WebExtent fullExtent;
  private WebExtent currentExtent;
  private int width = 400;
  private int height = 300;
  private boolean fuseGraphics;

  /**
   * Binds the map to the context: collects the map functionalities of its resources and fills
   * missing extents (init from full, full from init, current from init).
   */
  public void init(WebContext context) {
    this.context = context;
    mapFunctionalities.clear();
    for (GISResource resource : context.getResources().values())
      for (GISFunctionality f : resource.getFunctionalities().values())
        if (f instanceof MapFunctionality)
          mapFunctionalities.add((MapFunctionality) f);
    if (initExtent == null)
      setInitExtent(fullExtent);
    if (fullExtent == null)
      setFullExtent(initExtent);
    update(context, null);
  }

  /** After a change of the context: binds it and gives an unset current extent the init one. */
  public void update(WebContext context, Object arg) {
    this.context = context;
    if (currentExtent == null)
      setCurrentExtent(initExtent);
  }

  public WebContext getWebContext() {
    return context;
  }

  public List<MapFunctionality> getMapFunctionalities() {
    return mapFunctionalities;
  }

  public boolean isWebMapAvailable() {
    return currentExtent != null && !mapFunctionalities.isEmpty();
  }

  public WebExtent getCurrentExtent() {
    return currentExtent;
  }

  /** Keeps a copy. */
  public void setCurrentExtent(WebExtent extent) {
    currentExtent = WebExtent.copyOf(extent);
  }

  public WebExtent getFullExtent() {
    return fullExtent;
  }

  /** Keeps a copy; a resource sets it in its init to give the map its extent. */
  public void setFullExtent(WebExtent extent) {
    fullExtent = WebExtent.copyOf(extent);
  }

  public WebExtent getInitExtent() {
    return initExtent;
  }

  /** Keeps a copy. */
  public void setInitExtent(WebExtent extent) {
    initExtent = WebExtent.copyOf(extent);
  }

  /** Centres the current extent on the point; factor above 1 zooms in, 1 keeps the scale. */
  public void centerAt(WebPoint center, double factor) {
    double w = currentExtent.getWidth() / factor / 2;
    double h = currentExtent.getHeight() / factor / 2;
    WebExtent extent = WebExtent.copyOf(currentExtent);
    extent.putCoords(center.getX() - w, center.getY() - h, center.getX() + w, center.getY() + h);
    currentExtent = extent;
  }

  public int getWidth() {
    return width;
  }

  public void setWidth(int width) {
    this.width = width;
  }

  public int getHeight() {
    return height;
  }

  public void setHeight(int height) {
    this.height = height;
  }

  public void setFuseGraphics(boolean fuseGraphics) {
    this.fuseGraphics = fuseGraphics;
  }
}
