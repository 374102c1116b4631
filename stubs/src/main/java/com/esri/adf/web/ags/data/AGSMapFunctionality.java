// Stand-in for the web framework's map functionality of a local GIS server map resource.
package com.esri.adf.web.ags.data;

import com.esri.adf.web.ags.util.AGSUtil;
import com.esri.adf.web.data.GISResource;
import com.esri.adf.web.data.MapFunctionality;
import com.esri.adf.web.data.geometry.WebSpatialReference;
import com.esri.arcgis.carto.IMap;
import com.esri.arcgis.carto.IMapServerObjects;
import com.esri.arcgisws.LayerDescription;
import com.esri.arcgisws.MapDescription;
import java.io.IOException;
import java.io.Serializable;

public class AGSMapFunctionality implements MapFunctionality, Serializable {
  private static final long serialVersionUID = 1L;
  private AGSLocalMapResource resource;
  private MapDescription mapDescription;

  @Override
  public void initFunctionality(GISResource resource) {
    this.resource = (AGSLocalMapResource) resource;
    mapDescription = null;
  }

  @Override
  public void destroyFunctionality() {
    mapDescription = null;
  }

  @Override
  public GISResource getResource() {
    return resource;
  }

  /**
   * The description of the resource's map, one LayerDescription per layer (index = layer id); the
   * same object on every call, so selections and colours set on it stay.
   */
  public synchronized MapDescription getMapDescription() {
    if (mapDescription == null) {
      try {
        IMap map = ((IMapServerObjects) resource.getLocalMapServer()).getMap(resource.getMapName());
        MapDescription md = new MapDescription();
        md.setName(map.getName());
        LayerDescription[] lds = new LayerDescription[map.getLayerCount()];
        for (int i = 0; i < lds.length; i++) {
          lds[i] = new LayerDescription();
          lds[i].setLayerID(i);
        }
        md.setLayerDescriptions(lds);
        if (map.getSpatialReference() != null) {
          md.setSpatialReference(AGSUtil.toAGSSpatialReference(
              new WebSpatialReference(map.getSpatialReference().getFactoryCode())));
        }
        mapDescription = md;
      } catch (IOException e) {
        throw new IllegalStateException("map of resource not available: " + e.getMessage(), e);
      }
    }
    return mapDescription;
  }
}
