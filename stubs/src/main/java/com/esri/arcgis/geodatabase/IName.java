// Stand-in for the GIS server client library: the name of a dataset.
package com.esri.arcgis.geodatabase;

import java.io.IOException;

public interface IName {
  String getNameString() throws IOException;
}
