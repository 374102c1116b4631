// Stand-in for the metadata server client library: a record's bounding box.
package com.esri.aims.mtier.model.metadata;

import java.io.Serializable;

public class Envelope implements Serializable {
  private static final long serialVersionUID = 1L;

  private double minX;
  private double minY;
  private double maxX;
  private double maxY;

  public double getMinX() {
    return minX;
  }

  public void setMinX(double minX) {
    this.minX = minX;
  }

  public double getMinY() {
    return minY;
  }

  public void setMinY(double minY) {
    this.minY = minY;
  }

  public double getMaxX() {
    return maxX;
  }

  public void setMaxX(double maxX) {
    this.maxX = maxX;
  }

  public double getMaxY() {
    return maxY;
  }

  public void setMaxY(double maxY) {
    this.maxY = maxY;
  }
}
