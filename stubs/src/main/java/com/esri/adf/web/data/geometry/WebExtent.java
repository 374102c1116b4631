// Stand-in for the web framework's extent (envelope) geometry.
package com.esri.adf.web.data.geometry;

import com.esri.adf.web.data.WebMap;

public class WebExtent extends WebGeometry {
  private static final long serialVersionUID = 1L;
  private double minX;
  private double minY;
  private double maxX;
  private double maxY;

  /** A copy of the extent (null for null). */
  public static WebExtent copyOf(WebExtent e) {
    if (e == null)
      return null;
    WebExtent c = new WebExtent();
    c.putCoords(e.minX, e.minY, e.maxX, e.maxY);
    c.setSpatialReference(e.getSpatialReference());
    return c;
  }

  public void putCoords(double minX, double minY, double maxX, double maxY) {
    this.minX = minX;
    this.minY = minY;
    this.maxX = maxX;
    this.maxY = maxY;
  }

  public double getWidth() {
    return maxX - minX;
  }

  public double getHeight() {
    return maxY - minY;
  }

  public double getMinX() {
    return minX;
  }

  public void setMinX(double minX) {
    this.minX = minX;
  }

  public double getMinY() {
    return minY;
  }

  public void setMinY(double minY) {
    this.minY = minY;
  }

  public double getMaxX() {
    return maxX;
  }

  public void setMaxX(double maxX) {
    this.maxX = maxX;
  }

  public double getMaxY() {
    return maxY;
  }

  public void setMaxY(double maxY) {
    this.maxY = maxY;
  }

  /** Corners converted; min/max ordered again since screen y runs the other way. */
  @Override
  WebExtent convert(WebMap map, boolean toMap) {
    double x1 = convert(map, toMap, true, minX), x2 = convert(map, toMap, true, maxX);
    double y1 = convert(map, toMap, false, minY), y2 = convert(map, toMap, false, maxY);
    WebExtent e = new WebExtent();
    e.putCoords(Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2));
    return e;
  }
}
