// Stand-in for the GIS server client library: a layer drawing a feature class.
package com.esri.arcgis.carto;

import com.esri.arcgis.geodatabase.IFeatureClass;
import java.io.IOException;

/** The layer objects are also the IDataset and IGeoDataset of their feature class. */
public interface IFeatureLayer extends ILayer {
  IFeatureClass getFeatureClass() throws IOException;
  /** Points the layer at another feature class (e.g. the same class opened from another version). */
  void setFeatureClass(IFeatureClass featureClass) throws IOException;
}
