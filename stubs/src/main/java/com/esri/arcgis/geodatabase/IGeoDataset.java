// Stand-in for the GIS server client library: a dataset with shapes.
package com.esri.arcgis.geodatabase;

import java.io.IOException;
import com.esri.arcgis.geometry.IEnvelope;
import com.esri.arcgis.geometry.ISpatialReference;

public interface IGeoDataset {
  ISpatialReference getSpatialReference() throws IOException;
  /** Extent of all shapes, null when there are none. */
  IEnvelope getExtent() throws IOException;
}
