// Stand-in for the GIS server client library: the point-collection view of any shape.
package com.esri.arcgis.geometry;

import com.esri.arcgis.interop.AutomationException;
import java.io.IOException;

/** Vertices of a shape: delegates to shapes with vertices, or lists the vertices of a point, segment or rectangle. */
public class IPointCollectionProxy implements IPointCollection {
  private final IPointCollection target;
  private final PartsShape view;

  public IPointCollectionProxy(Object geometry) throws IOException {
    if (geometry instanceof IPointCollection) {
      target = (IPointCollection) geometry;
      view = null;
    } else if (geometry instanceof Shape) {
      target = null;
      Shape s = (Shape) geometry;
      view = new Multipoint();
      view.parts = new java.util.ArrayList<>();
      for (java.util.List<org.locationtech.jts.geom.Coordinate> part : s.vertexParts()) {
        view.parts.add(new java.util.ArrayList<>(part));
      }
      view.spatialReference = s.spatialReference;
    } else {
      throw new AutomationException(2, "not a shape: " + geometry);
    }
  }

  private IPointCollection collection() {
    return target != null ? target : view;
  }

  @Override
  public void addPoint(IPoint p, Object before, Object after) throws IOException {
    collection().addPoint(p, before, after);
  }

  @Override
  public int getPointCount() throws IOException {
    return collection().getPointCount();
  }

  @Override
  public IPoint getPoint(int i) throws IOException {
    return collection().getPoint(i);
  }

  @Override
  public void updatePoint(int i, IPoint p) throws IOException {
    collection().updatePoint(i, p);
  }

  @Override
  public void insertPoint(int i, IPoint p) throws IOException {
    collection().insertPoint(i, p);
  }

  @Override
  public void removePoints(int i, int count) throws IOException {
    collection().removePoints(i, count);
  }

  @Override
  public void addPointCollection(IPointCollection other) throws IOException {
    collection().addPointCollection(other);
  }
}
