// Stand-in for the GIS server client library: spatial reference of shapes.
package com.esri.arcgis.geometry;

import java.io.IOException;

public interface ISpatialReference {
  /** Well-known id, 0 when unknown. */
  int getFactoryCode() throws IOException;
  String getName() throws IOException;
}
