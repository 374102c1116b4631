// Stand-in for the GIS server client library: iterates versions.
package com.esri.arcgis.geodatabase;

import java.io.IOException;

public interface IEnumVersionInfo {
  /** The next version, null at the end. */
  IVersionInfo next() throws IOException;
}
