// Stand-in for the GIS server client library: spatial relations between shapes.
package com.esri.arcgis.geometry;

import java.io.IOException;

public interface IRelationalOperator {
  boolean disjoint(IGeometry other) throws IOException;
  boolean contains(IGeometry other) throws IOException;
  boolean within(IGeometry other) throws IOException;
}
