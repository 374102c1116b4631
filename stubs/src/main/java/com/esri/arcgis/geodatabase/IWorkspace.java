// Stand-in for the GIS server client library: a workspace (one geodatabase seen through one version).
package com.esri.arcgis.geodatabase;

import java.io.IOException;

public interface IWorkspace {
  /** The workspace id (the connection name in the data file). */
  String getPathName() throws IOException;
  /** Names of the feature classes. */
  String[] getDatasetNames() throws IOException;
}
