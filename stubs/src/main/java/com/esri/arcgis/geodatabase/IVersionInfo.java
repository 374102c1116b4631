// Stand-in for the GIS server client library: facts about a version.
package com.esri.arcgis.geodatabase;

import java.io.IOException;

public interface IVersionInfo {
  String getVersionName() throws IOException;
  /** Name of the parent version, null for the default version. */
  String getParentName() throws IOException;
}
