// Stand-in for the GIS server client library: the vertices of a shape, indexed over all its parts.
package com.esri.arcgis.geometry;

import java.io.IOException;

/**
 * Vertices of a multipoint, polyline or polygon, numbered across all parts in order. A closed
 * polygon ring lists its first point again at its end; changing or removing either keeps the ring
 * closed.
 */
public interface IPointCollection {
  /** Appends a copy of p to the last part (a first part is made when there is none); before/after are ignored (pass null). */
  void addPoint(IPoint p, Object before, Object after) throws IOException;
  int getPointCount() throws IOException;
  /** A copy of vertex i. */
  IPoint getPoint(int i) throws IOException;
  /** Moves vertex i to p. */
  void updatePoint(int i, IPoint p) throws IOException;
  /** Inserts a copy of p before vertex i, in the part of vertex i (i = count appends to the last part). */
  void insertPoint(int i, IPoint p) throws IOException;
  /** Removes count vertices from i on. */
  void removePoints(int i, int count) throws IOException;
  /** Appends all vertices of other to the last part. */
  void addPointCollection(IPointCollection other) throws IOException;
}
