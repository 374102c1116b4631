// Stand-in for the GIS server client library: a polygon (rings; rings inside others are holes).
package com.esri.arcgis.geometry;

import java.io.IOException;

public interface IPolygon extends IGeometry {
  /** True when every ring ends at its first point. */
  boolean isClosed() throws IOException;
  /** Closes every ring by appending its first point where missing. */
  void close() throws IOException;
  double getArea() throws IOException;
}
