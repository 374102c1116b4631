// Stand-in for the web framework's geometry base, with screen <-> map conversion against a WebMap.
package com.esri.adf.web.data.geometry;

import com.esri.adf.web.data.WebMap;
import java.io.Serializable;

public abstract class WebGeometry implements Serializable {
  private static final long serialVersionUID = 1L;
  public static int a;
  private WebSpatialReference spatialReference;

  public WebSpatialReference getSpatialReference() {
    return spatialReference;
  }

  public void setSpatialReference(WebSpatialReference spatialReference) {
    this.spatialReference = spatialReference;
  }

  /** This geometry in map image pixels (origin top left, y down) turned into map units, a new shape of the same class. */
  public WebGeometry toMapGeometry(WebMap map) {
    WebGeometry g = convert(map, true);
    g.setSpatialReference(map.getWebContext() != null ? map.getWebContext().getSpatialReference() : spatialReference);
    return g;
  }

  /** This geometry in map units turned into map image pixels, a new shape of the same class. */
  public WebGeometry fromMapGeometry(WebMap map) {
    return convert(map, false);
  }

  abstract WebGeometry convert(WebMap map, boolean toMap);

  /** One coordinate converted: x when isX, else y (screen y grows downwards). */
  static double convert(WebMap map, boolean toMap, boolean isX, double v) {
    WebExtent e = map.getCurrentExtent();
    double scale = isX ? e.getWidth() / map.getWidth() : e.getHeight() / map.getHeight();
    if (isX)
      return toMap ? e.getMinX() + v * scale : (v - e.getMinX()) / scale;
    return toMap ? e.getMaxY() - v * scale : (e.getMaxY() - v) / scale;
  }
}
