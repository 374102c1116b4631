// Stand-in for the GIS server client library: moving shapes.
package com.esri.arcgis.geometry;

import java.io.IOException;

public interface ITransform2D {
  /** Moves every vertex by (dx, dy) in place. */
  void move(double dx, double dy) throws IOException;
}
