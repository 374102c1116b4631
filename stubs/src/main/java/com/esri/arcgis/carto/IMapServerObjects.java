// Stand-in for the GIS server client library: the fine-grained objects behind a map server.
package com.esri.arcgis.carto;

import java.io.IOException;

public interface IMapServerObjects {
  /** The map of that name (null: the first map). */
  IMap getMap(String mapName) throws IOException;
}
