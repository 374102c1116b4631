// Stand-in for the GIS server client library: a shape as a collection of parts.
package com.esri.arcgis.geometry;

import java.io.IOException;

public interface IGeometryCollection {
  /** Adds the parts of g (a path or ring) as new parts after the existing ones. */
  void addGeometry(IGeometry g, Object before, Object after) throws IOException;
}
