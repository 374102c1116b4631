// Stand-in for the GIS server client library: point class.
package com.esri.arcgis.geometry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;

public class Point extends Shape implements IPoint {
  private static final long serialVersionUID = 1L;
  private double x = Double.NaN;
  private double y = Double.NaN;

  public Point() {
  }

  public Point(double x, double y) {
    putCoords(x, y);
  }

  /**
   * Gives the class name, which ServerContext loads by reflection; the library's getClsid gives a
   * COM class id instead.
   */
  public static String getClsid() {
    return Point.class.getName();
  }

  @Override
  public int getGeometryType() {
    return esriGeometryType.esriGeometryPoint;
  }

  @Override
  public void putCoords(double x, double y) {
    this.x = x;
    this.y = y;
  }

  @Override
  public double getX() {
    return x;
  }

  @Override
  public double getY() {
    return y;
  }

  @Override
  public void setX(double x) {
    this.x = x;
  }

  @Override
  public void setY(double y) {
    this.y = y;
  }

  @Override
  public Geometry toJts() {
    return Double.isNaN(x) || Double.isNaN(y) ? FACTORY.createPoint()
        : FACTORY.createPoint(new Coordinate(x, y));
  }

  @Override
  protected void setJts(Geometry g) {
    Coordinate c = g.isEmpty() ? null : g.getCoordinate();
    x = c == null ? Double.NaN : c.x;
    y = c == null ? Double.NaN : c.y;
  }

  @Override
  protected List<List<Coordinate>> vertexParts() {
    List<List<Coordinate>> parts = new ArrayList<>();
    if (!isEmpty()) {
      parts.add(Collections.singletonList(new Coordinate(x, y)));
    }
    return parts;
  }
}
