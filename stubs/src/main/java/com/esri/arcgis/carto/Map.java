// Stand-in for the GIS server client library: map class.
package com.esri.arcgis.carto;

import com.esri.arcgis.geometry.IEnvelope;
import com.esri.arcgis.geometry.ISpatialReference;
import com.esri.arcgis.interop.AutomationException;
import java.io.IOException;
import java.util.List;

public class Map implements IMap {
  private final String name;
  private final List<ILayer> layers;
  private final ISpatialReference spatialReference;

  public Map(String name, List<ILayer> layers, ISpatialReference spatialReference) {
    this.name = name;
    this.layers = layers;
    this.spatialReference = spatialReference;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public int getLayerCount() {
    return layers.size();
  }

  @Override
  public ILayer getLayer(int i) throws IOException {
    if (i < 0 || i >= layers.size()) {
      throw new AutomationException(30, "no layer " + i);
    }
    return layers.get(i);
  }

  @Override
  public ISpatialReference getSpatialReference() {
    return spatialReference;
  }

  @Override
  public IEnvelope getFullExtent() throws IOException {
    IEnvelope all = null;
    for (ILayer l : layers) {
      IEnvelope e = l instanceof FeatureLayer ? ((FeatureLayer) l).getExtent() : null;
      if (e != null) {
        all = all == null ? e : ((com.esri.arcgis.geometry.Envelope) e).union(all).getEnvelope();
      }
    }
    return all;
  }
}
