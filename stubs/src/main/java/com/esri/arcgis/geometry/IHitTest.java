// Stand-in for the GIS server client library: finding the part of a shape near a point.
package com.esri.arcgis.geometry;

import java.io.IOException;

public interface IHitTest {
  /**
   * Looks for the nearest hit within radius of query. hitPartType (esriGeometryHitPartType): a
   * vertex, an end point of a path, or any point on a segment (boundary). Puts the hit location into
   * hitPoint and returns the index (as in IPointCollection) of the vertex hit, or of the first vertex
   * of the segment hit; -1 when nothing lies within radius.
   */
  int hitTest(IPoint query, double radius, int hitPartType, IPoint hitPoint) throws IOException;
}
