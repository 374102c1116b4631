// Stand-in for the GIS server client library: any shape.
package com.esri.arcgis.geometry;

import java.io.IOException;

public interface IGeometry {
  /** One of the esriGeometryType constants. */
  int getGeometryType() throws IOException;
  ISpatialReference getSpatialReference() throws IOException;
  void setSpatialReferenceByRef(ISpatialReference sr) throws IOException;
  /** Re-expresses the shape in sr (identity: one spatial reference is served) and assigns sr. */
  void project(ISpatialReference sr) throws IOException;
  boolean isEmpty() throws IOException;
  /** The bounding rectangle (a new object). */
  IEnvelope getEnvelope() throws IOException;
}
