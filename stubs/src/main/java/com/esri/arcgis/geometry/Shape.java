// Stand-in for the GIS server client library: common base of the shape classes, its work done by JTS.
package com.esri.arcgis.geometry;

import com.esri.arcgis.interop.AutomationException;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryCollection;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.LinearRing;
import org.locationtech.jts.geom.MultiPoint;
import org.locationtech.jts.geom.Polygonal;
import org.locationtech.jts.geom.Puntal;
import org.locationtech.jts.geom.util.AffineTransformation;
import org.locationtech.jts.geom.util.GeometryFixer;
import org.locationtech.jts.operation.distance.DistanceOp;
import org.locationtech.jts.operation.linemerge.LineMerger;
import org.locationtech.jts.operation.polygonize.Polygonizer;
import org.locationtech.jts.algorithm.locate.IndexedPointInAreaLocator;
import org.locationtech.jts.geom.Location;
import org.locationtech.jts.simplify.DouglasPeuckerSimplifier;

public abstract class Shape implements IGeometry, ITopologicalOperator2, ITransform2D,
    IRelationalOperator, IProximityOperator, IHitTest, Serializable {
  private static final long serialVersionUID = 1L;
  public static final GeometryFactory FACTORY = new GeometryFactory();

  protected ISpatialReference spatialReference;
  private boolean knownSimple;

  /** The shape as a new JTS geometry (stand-in internals). */
  public abstract Geometry toJts();

  /** Replaces the contents by those of g (stand-in internals). */
  protected abstract void setJts(Geometry g);

  /** A new shape of the right class holding g (stand-in internals). */
  public static Shape fromJts(Geometry g, ISpatialReference sr) {
    Shape s;
    int dim = g.isEmpty() ? g.getDimension() : dimensionOf(g);
    if (g instanceof org.locationtech.jts.geom.Point) {
      s = new Point();
    } else if (dim == 0) {
      s = new Multipoint();
    } else if (dim == 1) {
      s = new Polyline();
    } else {
      s = new Polygon();
    }
    s.setJts(g);
    s.spatialReference = sr;
    return s;
  }

  /** The JTS geometry of any shape of this library (stand-in internals). */
  public static Geometry jts(IGeometry g) throws IOException {
    if (g instanceof Shape) {
      return ((Shape) g).toJts();
    }
    throw new AutomationException(2, "not a shape: " + g);
  }

  private static int dimensionOf(Geometry g) {
    int dim = -1;
    for (int i = 0; i < g.getNumGeometries(); i++) {
      if (!g.getGeometryN(i).isEmpty()) {
        dim = Math.max(dim, g.getGeometryN(i).getDimension());
      }
    }
    return dim;
  }

  /** Keeps only the parts of g of dimension dim (pieces of lower dimension come from overlays). */
  static Geometry ofDimension(Geometry g, int dim) {
    List<Geometry> parts = new ArrayList<>();
    for (int i = 0; i < g.getNumGeometries(); i++) {
      Geometry p = g.getGeometryN(i);
      if (p instanceof GeometryCollection) {
        p = ofDimension(p, dim);
      }
      if (!p.isEmpty() && p.getDimension() == dim) {
        parts.add(p);
      }
    }
    return FACTORY.buildGeometry(parts);
  }

  @Override
  public ISpatialReference getSpatialReference() {
    return spatialReference;
  }

  @Override
  public void setSpatialReferenceByRef(ISpatialReference sr) {
    spatialReference = sr;
  }

  @Override
  public void project(ISpatialReference sr) {
    // Only the spatial reference changes here and the coordinates stay as they are, unlike the
    // library, which transforms the coordinates into sr.
    spatialReference = sr;
  }

  @Override
  public boolean isEmpty() {
    return toJts().isEmpty();
  }

  @Override
  public IEnvelope getEnvelope() {
    org.locationtech.jts.geom.Envelope e = toJts().getEnvelopeInternal();
    Envelope env = new Envelope();
    if (!e.isNull()) {
      env.putCoords(e.getMinX(), e.getMinY(), e.getMaxX(), e.getMaxY());
    }
    env.spatialReference = spatialReference;
    return env;
  }

  @Override
  public void setIsKnownSimple(boolean simple) {
    knownSimple = simple;
  }

  @Override
  public boolean isKnownSimple() {
    return knownSimple;
  }

  @Override
  public boolean isSimple() {
    Geometry g = toJts();
    return g.isValid() && g.isSimple();
  }

  @Override
  public void simplify() {
    Geometry g = toJts();
    if (g.getDimension() == 1) {
      g = merge(g.union());
    } else if (g.getDimension() == 2) {
      g = GeometryFixer.fix(g).norm();
    }
    setJts(g);
    knownSimple = true;
  }

  /** Lines joined where they meet end to end. */
  static Geometry merge(Geometry lines) {
    LineMerger m = new LineMerger();
    m.add(lines);
    return FACTORY.buildGeometry(m.getMergedLineStrings());
  }

  private Shape result(Geometry g, int dim) {
    Geometry r = ofDimension(g, dim);
    if (dim == 1) {
      r = merge(r);
    }
    Shape s = fromJts(r, spatialReference);
    if (r.isEmpty() && getClass() != s.getClass()) {
      s = fromJts(FACTORY.createEmpty(dim), spatialReference);
    }
    return s;
  }

  @Override
  public IGeometry union(IGeometry other) throws IOException {
    Geometry a = toJts();
    Geometry u = a.union(jts(other));
    if (u.getDimension() == 2) {
      u = DouglasPeuckerSimplifier.simplify(u, 0); // drops the vertices left in the middle of straight edges
    }
    return result(u, Math.max(a.getDimension(), jts(other).getDimension()));
  }

  @Override
  public IGeometry difference(IGeometry other) throws IOException {
    Geometry a = toJts();
    return result(a.difference(jts(other)), a.getDimension());
  }

  @Override
  public IGeometry intersect(IGeometry other) throws IOException {
    Geometry a = toJts();
    return result(a.intersection(jts(other)), a.getDimension());
  }

  @Override
  public IGeometry[] cut(IPolyline cutter) throws IOException {
    Geometry a = toJts();
    Geometry line = jts(cutter);
    List<IGeometry> out = new ArrayList<>();
    if (a.getDimension() == 1) {
      Geometry noded = a.union(line);
      Geometry near = a.buffer(1e-6);
      for (int i = 0; i < noded.getNumGeometries(); i++) {
        Geometry piece = noded.getGeometryN(i);
        if (piece.getLength() > 0 && near.covers(piece)) {
          out.add(fromJts(piece, spatialReference));
        }
      }
    } else if (a.getDimension() == 2) {
      Polygonizer p = new Polygonizer();
      p.add(a.getBoundary().union(line));
      IndexedPointInAreaLocator in = new IndexedPointInAreaLocator(a);
      for (Object o : p.getPolygons()) {
        Geometry part = (Geometry) o;
        if (in.locate(part.getInteriorPoint().getCoordinate()) == Location.INTERIOR) {
          out.add(fromJts(part, spatialReference));
        }
      }
    }
    return out.toArray(new IGeometry[0]);
  }

  @Override
  public void move(double dx, double dy) {
    setJts(AffineTransformation.translationInstance(dx, dy).transform(toJts()));
  }

  @Override
  public boolean disjoint(IGeometry other) throws IOException {
    return toJts().disjoint(jts(other));
  }

  @Override
  public boolean contains(IGeometry other) throws IOException {
    return toJts().contains(jts(other));
  }

  @Override
  public boolean within(IGeometry other) throws IOException {
    return toJts().within(jts(other));
  }

  @Override
  public double returnDistance(IGeometry other) throws IOException {
    return toJts().distance(jts(other));
  }

  /**
   * Takes no extension option, unlike the library's method, which also takes a flag for extending
   * the shape.
   */
  @Override
  public IPoint returnNearestPoint(IPoint p) throws IOException {
    Geometry g = toJts();
    if (g instanceof Polygonal) {
      g = g.getBoundary();
    }
    Coordinate c = DistanceOp.nearestPoints(g, jts(p))[0];
    Point r = new Point(c.x, c.y);
    r.spatialReference = spatialReference;
    return r;
  }

  /** Vertices of each part as stored (rings closed), for hit tests (stand-in internals). */
  protected abstract List<List<Coordinate>> vertexParts();

  /**
   * Returns the index of the nearest vertex or segment start, counted across all parts, or -1 when
   * nothing lies within radius. The library's hit test instead returns a boolean and reports the
   * distance, part, segment and side through output arrays.
   */
  @Override
  public int hitTest(IPoint query, double radius, int hitPartType, IPoint hitPoint) throws IOException {
    Coordinate q = new Coordinate(query.getX(), query.getY());
    List<List<Coordinate>> parts = vertexParts();
    boolean lines = this instanceof Polyline || this instanceof Line;
    double best = radius;
    int bestIndex = -1;
    Coordinate bestAt = null;
    int base = 0;
    for (List<Coordinate> part : parts) {
      int n = part.size();
      for (int i = 0; i < n; i++) {
        Coordinate c = part.get(i);
        boolean end = lines && (i == 0 || i == n - 1);
        if (hitPartType == esriGeometryHitPartType.esriGeometryPartVertex
            || (hitPartType == esriGeometryHitPartType.esriGeometryPartEndpoint && (end || !lines && n == 1))) {
          double d = c.distance(q);
          if (d <= best) {
            best = d;
            bestIndex = base + i;
            bestAt = c;
          }
        } else if (hitPartType == esriGeometryHitPartType.esriGeometryPartBoundary && i + 1 < n) {
          org.locationtech.jts.geom.LineSegment seg = new org.locationtech.jts.geom.LineSegment(c, part.get(i + 1));
          Coordinate at = seg.closestPoint(q);
          double d = at.distance(q);
          if (d <= best) {
            best = d;
            bestIndex = base + i;
            bestAt = at;
          }
        }
      }
      base += n;
    }
    if (bestAt != null && hitPoint != null) {
      hitPoint.putCoords(bestAt.x, bestAt.y);
    }
    return bestIndex;
  }

  static LinearRing ring(List<Coordinate> pts) {
    List<Coordinate> c = new ArrayList<>(pts);
    if (!c.isEmpty() && !c.get(0).equals2D(c.get(c.size() - 1))) {
      c.add(new Coordinate(c.get(0)));
    }
    return c.size() < 4 ? null : FACTORY.createLinearRing(c.toArray(new Coordinate[0]));
  }

  static boolean isPoints(Geometry g) {
    return g instanceof Puntal || g instanceof MultiPoint;
  }

  static LineString line(List<Coordinate> pts) {
    return FACTORY.createLineString(pts.toArray(new Coordinate[0]));
  }

  @Override
  public String toString() {
    return toJts().toText();
  }
}
