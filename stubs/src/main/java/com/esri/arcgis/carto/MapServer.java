// Stand-in for the GIS server: a map server object over one geodatabase (its own connection).
package com.esri.arcgis.carto;

import com.esri.arcgis.geodatabase.Geodatabase;
import com.esri.arcgis.geodatabase.IFeatureWorkspace;
import com.esri.arcgis.geodatabase.Workspace;
import com.esri.arcgis.interop.AutomationException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Maps of the data file; layers start on the default version of a connection of this server object. */
public class MapServer implements IMapServerObjects {
  private final Geodatabase gdb;
  private final Workspace workspace;
  private final java.util.Map<String, IMap> maps = new HashMap<>();

  public MapServer(Geodatabase gdb) {
    this.gdb = gdb;
    this.workspace = gdb.connect();
  }

  public String getDefaultMapName() {
    return gdb.getMapNames().get(0);
  }

  @Override
  public synchronized IMap getMap(String mapName) throws IOException {
    String name = mapName == null ? getDefaultMapName() : mapName;
    IMap map = maps.get(name);
    if (map == null) {
      List<String[]> defs = gdb.getLayers(name);
      if (defs == null) {
        throw new AutomationException(31, "no map " + name);
      }
      List<ILayer> layers = new ArrayList<>();
      for (String[] d : defs) {
        layers.add(new FeatureLayer(d[0], ((IFeatureWorkspace) workspace).openFeatureClass(d[1])));
      }
      map = new Map(name, layers, ((com.esri.arcgis.geodatabase.IGeoDataset) ((FeatureLayer) layers.get(0)).getFeatureClass()).getSpatialReference());
      maps.put(name, map);
    }
    return map;
  }
}
