// Stand-in for the GIS server client library: a layer of a map.
package com.esri.arcgis.carto;

import java.io.IOException;

public interface ILayer {
  String getName() throws IOException;
}
