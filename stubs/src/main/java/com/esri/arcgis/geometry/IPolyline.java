// Stand-in for the GIS server client library: a polyline (one or more paths).
package com.esri.arcgis.geometry;

import java.io.IOException;

public interface IPolyline extends IGeometry {
  IPoint getFromPoint() throws IOException;
  IPoint getToPoint() throws IOException;
  double getLength() throws IOException;
  /**
   * Splits this line at the point of it nearest to p when that lies within tolerance of p and is
   * not an end point: returns {part before, part after}; null otherwise.
   */
  IPolyline[] splitAtPoint(IPoint p, double tolerance) throws IOException;
}
