// Stand-in for the GIS server client library: an axis-parallel rectangle.
package com.esri.arcgis.geometry;

import java.io.IOException;

public interface IEnvelope extends IGeometry {
  void putCoords(double xmin, double ymin, double xmax, double ymax) throws IOException;
  double getXMin() throws IOException;
  double getYMin() throws IOException;
  double getXMax() throws IOException;
  double getYMax() throws IOException;
  double getWidth() throws IOException;
  double getHeight() throws IOException;
}
