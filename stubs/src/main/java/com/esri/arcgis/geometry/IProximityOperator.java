// Stand-in for the GIS server client library: distances between shapes.
package com.esri.arcgis.geometry;

import java.io.IOException;

public interface IProximityOperator {
  double returnDistance(IGeometry other) throws IOException;
  /** The point of this shape (boundary of an area) nearest to p. */
  IPoint returnNearestPoint(IPoint p) throws IOException;
}
