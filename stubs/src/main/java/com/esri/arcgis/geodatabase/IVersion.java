// Stand-in for the GIS server client library: a version of a versioned workspace (the object is also its IWorkspace, IFeatureWorkspace and IWorkspaceEdit).
package com.esri.arcgis.geodatabase;

import java.io.IOException;

public interface IVersion {
  String getVersionName() throws IOException;
  IVersionInfo getVersionInfo() throws IOException;
}
