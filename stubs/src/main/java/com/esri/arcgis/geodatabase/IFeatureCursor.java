// Stand-in for the GIS server client library: iterates features found.
package com.esri.arcgis.geodatabase;

import java.io.IOException;

public interface IFeatureCursor {
  /** The next feature, null at the end. */
  IFeature nextFeature() throws IOException;
}
