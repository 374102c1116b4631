// Stand-in for the GIS server client library: overlay operations on shapes (done by JTS).
package com.esri.arcgis.geometry;

import java.io.IOException;

public interface ITopologicalOperator2 {
  void setIsKnownSimple(boolean simple) throws IOException;
  boolean isKnownSimple() throws IOException;
  /** True when the shape is valid and simple. */
  boolean isSimple() throws IOException;
  /** Makes the shape valid in place (rings oriented and fixed, lines noded). */
  void simplify() throws IOException;
  /** A new shape: this united with other. */
  IGeometry union(IGeometry other) throws IOException;
  /** A new shape: this less other. */
  IGeometry difference(IGeometry other) throws IOException;
  /** A new shape of this shape's dimension: the common part of this and other. */
  IGeometry intersect(IGeometry other) throws IOException;
  /**
   * Cuts this polyline or polygon by cutter: the pieces of a polyline between the crossings, or the
   * parts of a polygon the line divides it into. Fewer than two elements when the cutter does not
   * divide the shape.
   */
  IGeometry[] cut(IPolyline cutter) throws IOException;
}
