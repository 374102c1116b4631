// Stand-in for the web framework's resource of a map served by a local GIS server (in process here).
package com.esri.adf.web.ags.data;

import com.esri.adf.web.data.GISResource;
import com.esri.adf.web.data.WebContext;
import com.esri.adf.web.data.WebMap;
import com.esri.adf.web.data.geometry.WebExtent;
import com.esri.adf.web.data.geometry.WebSpatialReference;
import com.esri.arcgis.carto.IMap;
import com.esri.arcgis.carto.MapServer;
import com.esri.arcgis.geodatabase.Geodatabase;
import com.esri.arcgis.geometry.IEnvelope;
import com.esri.arcgis.server.IServerContext;
import com.esri.arcgis.server.ServerContext;
import java.io.IOException;

/**
 * A map of the stand-in server's in-memory geodatabase. Bean properties: dataFile (class-path
 * resource of the data, default gisserver/data.txt), mapName (default: the file's first map),
 * pooled, alias. Holds its AGSMapFunctionality under the key "". On init it gives the context a
 * spatial reference and the context's WebMap a full extent (the data's, widened by a tenth) when
 * they have none.
 */
public class AGSLocalMapResource extends GISResource {
  private static final long serialVersionUID = 1L;
  private String dataFile = "gisserver/data.txt";
  private String mapName;
  private boolean pooled;
  private final ServerContext serverContext = new ServerContext();
  private transient MapServer mapServer;

  public AGSLocalMapResource() {
    addFunctionality("", new AGSMapFunctionality());
  }

  @Override
  public void init(WebContext context) {
    super.init(context);
    if (context == null) {
      return;
    }
    try {
      IMap map = ((MapServer) getLocalMapServer()).getMap(mapName);
      WebSpatialReference sr = context.getSpatialReference();
      if (sr == null && map.getSpatialReference() != null) {
        sr = new WebSpatialReference(map.getSpatialReference().getFactoryCode());
        context.setSpatialReference(sr);
      }
      WebMap webMap = context.getWebMap();
      IEnvelope e = map.getFullExtent();
      if (webMap != null && webMap.getFullExtent() == null && e != null) {
        double dx = Math.max(e.getWidth(), 1) / 10, dy = Math.max(e.getHeight(), 1) / 10;
        WebExtent full = new WebExtent();
        full.putCoords(e.getXMin() - dx, e.getYMin() - dy, e.getXMax() + dx, e.getYMax() + dy);
        full.setSpatialReference(sr);
        webMap.setFullExtent(full);
      }
    } catch (IOException e) {
      throw new IllegalStateException("cannot open the map: " + e.getMessage(), e);
    }
  }

  public IServerContext getServerContext() {
    return serverContext;
  }

  /** The map server object (an IMapServerObjects), opened on first use. */
  public synchronized Object getLocalMapServer() throws IOException {
    if (mapServer == null) {
      mapServer = new MapServer(Geodatabase.open(dataFile));
    }
    return mapServer;
  }

  /** The map name set, else the first map of the data file. */
  public String getMapName() {
    if (mapName == null) {
      try {
        return ((MapServer) getLocalMapServer()).getDefaultMapName();
      } catch (IOException e) {
        return null;
      }
    }
    return mapName;
  }

  public void setMapName(String mapName) {
    this.mapName = mapName;
  }

  public boolean isPooled() {
    return pooled;
  }

  public void setPooled(boolean pooled) {
    this.pooled = pooled;
  }

  public String getDataFile() {
    return dataFile;
  }

  public void setDataFile(String dataFile) {
    this.dataFile = dataFile;
    this.mapServer = null;
  }

  public void setAlias(String alias) {
    this.alias = alias;
  }
}
