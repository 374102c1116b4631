// Stand-in for the GIS server's web-service value type: how a map is drawn.
package com.esri.arcgisws;

import java.io.Serializable;

public class MapDescription implements Serializable {
  private static final long serialVersionUID = 1L;
  private String name;
  private LayerDescription[] layerDescriptions = new LayerDescription[0];
  private RgbColor selectionColor;
  private SpatialReference spatialReference;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  /** One per layer; index = layer id. */
  public LayerDescription[] getLayerDescriptions() {
    return layerDescriptions;
  }

  public void setLayerDescriptions(LayerDescription[] layerDescriptions) {
    this.layerDescriptions = layerDescriptions;
  }

  public RgbColor getSelectionColor() {
    return selectionColor;
  }

  public void setSelectionColor(RgbColor selectionColor) {
    this.selectionColor = selectionColor;
  }

  public SpatialReference getSpatialReference() {
    return spatialReference;
  }

  public void setSpatialReference(SpatialReference spatialReference) {
    this.spatialReference = spatialReference;
  }
}
