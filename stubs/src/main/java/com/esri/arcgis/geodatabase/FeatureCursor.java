// Stand-in for the GIS server client library: cursor over the features a search found.
package com.esri.arcgis.geodatabase;

import java.util.Iterator;
import java.util.List;

public class FeatureCursor implements IFeatureCursor {
  private final Iterator<IFeature> features;

  FeatureCursor(List<IFeature> features) {
    this.features = features.iterator();
  }

  @Override
  public IFeature nextFeature() {
    return features.hasNext() ? features.next() : null;
  }
}
