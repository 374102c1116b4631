// Stand-in for the GIS server client library: a map (its layers in drawing order).
package com.esri.arcgis.carto;

import com.esri.arcgis.geometry.IEnvelope;
import com.esri.arcgis.geometry.ISpatialReference;
import java.io.IOException;

public interface IMap {
  String getName() throws IOException;
  int getLayerCount() throws IOException;
  /** Layer i; i is also the layer id (index of its LayerDescription). */
  ILayer getLayer(int i) throws IOException;
  ISpatialReference getSpatialReference() throws IOException;
  /** Extent of all layers' features (as loaded), null when there are none. */
  IEnvelope getFullExtent() throws IOException;
}
