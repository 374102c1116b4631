// Stand-in for the GIS server client library: a straight segment between two points.
package com.esri.arcgis.geometry;

import java.io.IOException;

public interface ILine extends IGeometry {
  void putCoords(IPoint from, IPoint to) throws IOException;
  IPoint getFromPoint() throws IOException;
  IPoint getToPoint() throws IOException;
  double getLength() throws IOException;
}
