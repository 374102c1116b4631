// Stand-in for the GIS server client library: a point.
package com.esri.arcgis.geometry;

import java.io.IOException;

public interface IPoint extends IGeometry {
  void putCoords(double x, double y) throws IOException;
  double getX() throws IOException;
  double getY() throws IOException;
  void setX(double x) throws IOException;
  void setY(double y) throws IOException;
}
