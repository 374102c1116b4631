// Stand-in for the GIS server client library: what IHitTest looks for.
package com.esri.arcgis.geometry;

public interface esriGeometryHitPartType {
  int esriGeometryPartVertex = 1;
  int esriGeometryPartBoundary = 4;
  int esriGeometryPartEndpoint = 16;
}
