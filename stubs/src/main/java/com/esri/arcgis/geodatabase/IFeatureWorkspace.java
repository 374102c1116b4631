// Stand-in for the GIS server client library: opens feature classes of a workspace.
package com.esri.arcgis.geodatabase;

import java.io.IOException;

public interface IFeatureWorkspace {
  /** The feature class of that name seen through this workspace (the same object on each call). */
  IFeatureClass openFeatureClass(String name) throws IOException;
}
