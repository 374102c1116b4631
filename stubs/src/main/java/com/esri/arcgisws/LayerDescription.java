// Stand-in for the GIS server's web-service value type: how one layer of a map is drawn.
package com.esri.arcgisws;

import java.io.Serializable;

public class LayerDescription implements Serializable {
  private static final long serialVersionUID = 1L;
  private int layerID;
  private boolean visible = true;
  private int[] selectionFeatures;

  public int getLayerID() {
    return layerID;
  }

  public void setLayerID(int layerID) {
    this.layerID = layerID;
  }

  public boolean isVisible() {
    return visible;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  /** Object ids of the selected features, null when none. */
  public int[] getSelectionFeatures() {
    return selectionFeatures;
  }

  /** Sets the selection (null clears it). */
  public void setSelectionFeatures(int[] selectionFeatures) {
    this.selectionFeatures = selectionFeatures;
  }
}
