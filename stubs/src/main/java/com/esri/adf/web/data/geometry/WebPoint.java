// Stand-in for the web framework's point geometry.
package com.esri.adf.web.data.geometry;

import com.esri.adf.web.data.WebMap;

public class WebPoint extends WebGeometry {
  private static final long serialVersionUID = 1L;
  private double x;
  private double y;

  public WebPoint() {
  }

  public WebPoint(double x, double y) {
    this.x = x;
    this.y = y;
  }

  public WebPoint(double x, double y, WebSpatialReference spatialReference) {
    this(x, y);
    setSpatialReference(spatialReference);
  }

  public double getX() {
    return x;
  }

  public void setX(double x) {
    this.x = x;
  }

  public double getY() {
    return y;
  }

  public void setY(double y) {
    this.y = y;
  }

  @Override
  public WebPoint toMapGeometry(WebMap map) {
    return (WebPoint) super.toMapGeometry(map);
  }

  @Override
  WebPoint convert(WebMap map, boolean toMap) {
    return new WebPoint(convert(map, toMap, true, x), convert(map, toMap, false, y));
  }
}
