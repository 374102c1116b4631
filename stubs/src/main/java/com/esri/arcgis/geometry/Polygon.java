// Stand-in for the GIS server client library: polygon class (rings; a ring inside another is a hole).
package com.esri.arcgis.geometry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.LinearRing;

public class Polygon extends PartsShape implements IPolygon {
  private static final long serialVersionUID = 1L;

  /**
   * Gives the class name here; the library's getClsid gives a COM class id.
   */
  public static String getClsid() {
    return Polygon.class.getName();
  }

  @Override
  public int getGeometryType() {
    return esriGeometryType.esriGeometryPolygon;
  }

  @Override
  public boolean isClosed() {
    for (List<Coordinate> part : parts) {
      if (part.size() < 2 || !part.get(0).equals2D(part.get(part.size() - 1))) {
        return false;
      }
    }
    return true;
  }

  @Override
  public void close() {
    for (List<Coordinate> part : parts) {
      if (!part.isEmpty() && !part.get(0).equals2D(part.get(part.size() - 1))) {
        part.add(new Coordinate(part.get(0)));
      }
    }
  }

  @Override
  public double getArea() {
    // Holes are found by nesting here, whatever the rings' winding; the library takes clockwise
    // rings as outer and counterclockwise ones as holes.
    return toJts().getArea();
  }

  @Override
  public Geometry toJts() {
    // largest rings first; a ring inside a shell of even depth is a hole of it
    List<LinearRing> rings = new ArrayList<>();
    for (List<Coordinate> part : parts) {
      LinearRing r = ring(part);
      if (r != null) {
        rings.add(r);
      }
    }
    rings.sort((a, b) -> Double.compare(area(b), area(a)));
    List<LinearRing> shells = new ArrayList<>();
    List<List<LinearRing>> holes = new ArrayList<>();
    List<Geometry> shellAreas = new ArrayList<>();
    for (LinearRing r : rings) {
      int owner = -1;
      for (int i = 0; i < shells.size(); i++) {
        if (shellAreas.get(i).contains(r.getInteriorPoint())
            && holes.get(i).stream().noneMatch(h -> FACTORY.createPolygon(h).covers(r))) {
          owner = i;
        }
      }
      if (owner >= 0) {
        holes.get(owner).add(r);
      } else {
        shells.add(r);
        holes.add(new ArrayList<>());
        shellAreas.add(FACTORY.createPolygon(r));
      }
    }
    org.locationtech.jts.geom.Polygon[] polys = new org.locationtech.jts.geom.Polygon[shells.size()];
    for (int i = 0; i < polys.length; i++) {
      polys[i] = FACTORY.createPolygon(shells.get(i), holes.get(i).toArray(new LinearRing[0]));
    }
    return polys.length == 1 ? polys[0] : FACTORY.createMultiPolygon(polys);
  }

  private static double area(LinearRing r) {
    return FACTORY.createPolygon(r).getArea();
  }

  @Override
  protected void setJts(Geometry g) {
    parts = new ArrayList<>();
    for (int i = 0; i < g.getNumGeometries(); i++) {
      Geometry p = g.getGeometryN(i);
      if (p instanceof org.locationtech.jts.geom.Polygon && !p.isEmpty()) {
        org.locationtech.jts.geom.Polygon poly = (org.locationtech.jts.geom.Polygon) p;
        parts.add(new ArrayList<>(Arrays.asList(poly.getExteriorRing().getCoordinates())));
        for (int h = 0; h < poly.getNumInteriorRing(); h++) {
          parts.add(new ArrayList<>(Arrays.asList(poly.getInteriorRingN(h).getCoordinates())));
        }
      }
    }
  }
}
