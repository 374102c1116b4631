// Stand-in for the GIS server client library: segment class.
package com.esri.arcgis.geometry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;

public class Line extends Shape implements ILine {
  private static final long serialVersionUID = 1L;
  private Point from = new Point();
  private Point to = new Point();

  /**
   * Gives the Java class name in this stub, unlike ArcObjects, whose classes answer the COM CLSID
   * string here.
   */
  public static String getClsid() {
    return Line.class.getName();
  }

  @Override
  public int getGeometryType() {
    return esriGeometryType.esriGeometryLine;
  }

  @Override
  public void putCoords(IPoint from, IPoint to) throws IOException {
    this.from = new Point(from.getX(), from.getY());
    this.to = new Point(to.getX(), to.getY());
  }

  @Override
  public IPoint getFromPoint() {
    return copy(from);
  }

  @Override
  public IPoint getToPoint() {
    return copy(to);
  }

  private IPoint copy(Point p) {
    Point c = new Point(p.getX(), p.getY());
    c.spatialReference = spatialReference;
    return c;
  }

  @Override
  public double getLength() {
    return isEmpty() ? 0 : Math.hypot(to.getX() - from.getX(), to.getY() - from.getY());
  }

  @Override
  public Geometry toJts() {
    if (from.toJts().isEmpty() || to.toJts().isEmpty()) {
      return FACTORY.createLineString();
    }
    return FACTORY.createLineString(new Coordinate[] {
        new Coordinate(from.getX(), from.getY()), new Coordinate(to.getX(), to.getY())});
  }

  @Override
  protected void setJts(Geometry g) {
    Coordinate[] c = g.getCoordinates();
    from = c.length == 0 ? new Point() : new Point(c[0].x, c[0].y);
    to = c.length == 0 ? new Point() : new Point(c[c.length - 1].x, c[c.length - 1].y);
  }

  @Override
  protected List<List<Coordinate>> vertexParts() {
    List<List<Coordinate>> parts = new ArrayList<>();
    if (!isEmpty()) {
      parts.add(Arrays.asList(toJts().getCoordinates()));
    }
    return parts;
  }
}
