// Stand-in for the GIS server client library: a query filter with a shape.
package com.esri.arcgis.geodatabase;

import java.io.IOException;
import com.esri.arcgis.geometry.IGeometry;

public interface ISpatialFilter extends IQueryFilter {
  void setGeometryByRef(IGeometry shape) throws IOException;
  IGeometry getGeometry() throws IOException;
  /** One of the esriSpatialRelEnum constants (intersects by default). */
  void setSpatialRel(int rel) throws IOException;
  int getSpatialRel() throws IOException;
  void setGeometryField(String name) throws IOException;
}
