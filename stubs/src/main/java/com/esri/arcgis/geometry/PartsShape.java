// Stand-in for the GIS server client library: base of multipoint, polyline and polygon (vertices by part).
package com.esri.arcgis.geometry;

import com.esri.arcgis.interop.AutomationException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import org.locationtech.jts.geom.Coordinate;

public abstract class PartsShape extends Shape implements IPointCollection, IGeometryCollection {
  private static final long serialVersionUID = 1L;
  /** Vertices of each part; polygon rings are closed once close() ran. */
  protected List<List<Coordinate>> parts = new ArrayList<>();

  private List<Coordinate> lastPart() {
    if (parts.isEmpty()) {
      parts.add(new ArrayList<>());
    }
    return parts.get(parts.size() - 1);
  }

  @Override
  protected List<List<Coordinate>> vertexParts() {
    return parts;
  }

  /** {part, index in part} of vertex i. */
  private int[] locate(int i) throws IOException {
    int k = i;
    for (int p = 0; p < parts.size(); p++) {
      if (k < parts.get(p).size()) {
        return new int[] {p, k};
      }
      k -= parts.get(p).size();
    }
    throw new AutomationException(3, "no vertex " + i);
  }

  private boolean closedRing(List<Coordinate> part) {
    return this instanceof Polygon && part.size() > 1 && part.get(0).equals2D(part.get(part.size() - 1));
  }

  @Override
  public void addPoint(IPoint p, Object before, Object after) throws IOException {
    // Before and after are ignored here, and the point always goes to the end of the last part;
    // the library uses them as vertex indexes to insert the point before or after.
    lastPart().add(new Coordinate(p.getX(), p.getY()));
  }

  @Override
  public int getPointCount() {
    int n = 0;
    for (List<Coordinate> part : parts) {
      n += part.size();
    }
    return n;
  }

  @Override
  public IPoint getPoint(int i) throws IOException {
    int[] at = locate(i);
    Coordinate c = parts.get(at[0]).get(at[1]);
    Point p = new Point(c.x, c.y);
    p.spatialReference = spatialReference;
    return p;
  }

  @Override
  public void updatePoint(int i, IPoint p) throws IOException {
    int[] at = locate(i);
    List<Coordinate> part = parts.get(at[0]);
    boolean closed = closedRing(part);
    Coordinate c = new Coordinate(p.getX(), p.getY());
    part.set(at[1], c);
    if (closed && at[1] == 0) {
      part.set(part.size() - 1, new Coordinate(c));
    } else if (closed && at[1] == part.size() - 1) {
      part.set(0, new Coordinate(c));
    }
  }

  @Override
  public void insertPoint(int i, IPoint p) throws IOException {
    Coordinate c = new Coordinate(p.getX(), p.getY());
    if (i == getPointCount()) {
      lastPart().add(c);
      return;
    }
    int[] at = locate(i);
    parts.get(at[0]).add(at[1], c);
  }

  @Override
  public void removePoints(int i, int count) throws IOException {
    for (int n = 0; n < count; n++) {
      int[] at = locate(i);
      List<Coordinate> part = parts.get(at[0]);
      boolean closed = closedRing(part);
      part.remove(at[1]);
      if (closed && (at[1] == 0 || at[1] == part.size())) {
        part.remove(at[1] == 0 ? part.size() - 1 : 0);
        if (!part.isEmpty()) {
          part.add(new Coordinate(part.get(0)));
        }
      }
      if (part.isEmpty()) {
        parts.remove(at[0]);
      }
    }
  }

  @Override
  public void addPointCollection(IPointCollection other) throws IOException {
    for (int i = 0; i < other.getPointCount(); i++) {
      addPoint(other.getPoint(i), null, null);
    }
  }

  @Override
  public void addGeometry(IGeometry g, Object before, Object after) throws IOException {
    // Before and after are ignored here, so the parts always go after the existing ones; the
    // library uses them as part indexes to place the new part.
    for (List<Coordinate> part : ((PartsShape) g).parts) {
      parts.add(new ArrayList<>(part));
    }
  }

  /** Vertices of part k (stand-in internals). */
  public List<Coordinate> getPart(int k) {
    return parts.get(k);
  }

  public int getPartCount() {
    return parts.size();
  }
}
