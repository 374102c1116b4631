// Stand-in for the GIS server client library: rectangle class.
package com.esri.arcgis.geometry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;

public class Envelope extends Shape implements IEnvelope {
  private static final long serialVersionUID = 1L;
  private org.locationtech.jts.geom.Envelope env = new org.locationtech.jts.geom.Envelope();

  /**
   * Gives the Java class name in this stub, unlike ArcObjects, whose classes answer the COM CLSID
   * string here.
   */
  public static String getClsid() {
    return Envelope.class.getName();
  }

  @Override
  public int getGeometryType() {
    return esriGeometryType.esriGeometryEnvelope;
  }

  @Override
  public void putCoords(double xmin, double ymin, double xmax, double ymax) {
    env = new org.locationtech.jts.geom.Envelope(xmin, xmax, ymin, ymax);
  }

  @Override
  public double getXMin() {
    return env.getMinX();
  }

  @Override
  public double getYMin() {
    return env.getMinY();
  }

  @Override
  public double getXMax() {
    return env.getMaxX();
  }

  @Override
  public double getYMax() {
    return env.getMaxY();
  }

  @Override
  public double getWidth() {
    return env.getWidth();
  }

  @Override
  public double getHeight() {
    return env.getHeight();
  }

  @Override
  public Geometry toJts() {
    return FACTORY.toGeometry(env);
  }

  @Override
  protected void setJts(Geometry g) {
    env = new org.locationtech.jts.geom.Envelope(g.getEnvelopeInternal());
  }

  @Override
  protected List<List<Coordinate>> vertexParts() {
    List<List<Coordinate>> parts = new ArrayList<>();
    if (!env.isNull()) {
      parts.add(Arrays.asList(toJts().getCoordinates()));
    }
    return parts;
  }
}
