// Stand-in for the GIS server client library: polyline class (paths of two or more vertices).
package com.esri.arcgis.geometry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.linearref.LinearLocation;
import org.locationtech.jts.linearref.LocationIndexedLine;

public class Polyline extends PartsShape implements IPolyline {
  private static final long serialVersionUID = 1L;

  public static String getClsid() {
    return Polyline.class.getName();
  }

  @Override
  public int getGeometryType() {
    return esriGeometryType.esriGeometryPolyline;
  }

  @Override
  public Geometry toJts() {
    List<LineString> lines = new ArrayList<>();
    for (List<Coordinate> part : parts) {
      if (part.size() >= 2) {
        lines.add(line(part));
      }
    }
    return lines.size() == 1 ? lines.get(0)
        : FACTORY.createMultiLineString(lines.toArray(new LineString[0]));
  }

  @Override
  protected void setJts(Geometry g) {
    parts = new ArrayList<>();
    for (int i = 0; i < g.getNumGeometries(); i++) {
      Geometry line = g.getGeometryN(i);
      if (!line.isEmpty()) {
        parts.add(new ArrayList<>(Arrays.asList(line.getCoordinates())));
      }
    }
  }

  private IPoint end(boolean first) {
    if (parts.isEmpty()) {
      return new Point();
    }
    List<Coordinate> part = parts.get(first ? 0 : parts.size() - 1);
    Coordinate c = part.get(first ? 0 : part.size() - 1);
    Point p = new Point(c.x, c.y);
    p.spatialReference = spatialReference;
    return p;
  }

  @Override
  public IPoint getFromPoint() {
    return end(true);
  }

  @Override
  public IPoint getToPoint() {
    return end(false);
  }

  @Override
  public double getLength() {
    return toJts().getLength();
  }

  /**
   * The library's split point on a polyline changes that line in place, adding a vertex or part;
   * this stub leaves the line as it is and returns two new lines instead.
   */
  @Override
  public IPolyline[] splitAtPoint(IPoint p, double tolerance) throws IOException {
    Geometry g = toJts();
    LocationIndexedLine indexed = new LocationIndexedLine(g);
    Coordinate q = new Coordinate(p.getX(), p.getY());
    LinearLocation at = indexed.project(q);
    Coordinate on = at.getCoordinate(g);
    if (on.distance(q) > tolerance || at.compareTo(indexed.getStartIndex()) == 0
        || at.compareTo(indexed.getEndIndex()) == 0 || at.isEndpoint(g) && at.getSegmentFraction() >= 1) {
      return null;
    }
    Geometry before = indexed.extractLine(indexed.getStartIndex(), at);
    Geometry after = indexed.extractLine(at, indexed.getEndIndex());
    if (before.getLength() == 0 || after.getLength() == 0) {
      return null;
    }
    return new IPolyline[] {(IPolyline) fromJts(before, spatialReference),
        (IPolyline) fromJts(after, spatialReference)};
  }
}
