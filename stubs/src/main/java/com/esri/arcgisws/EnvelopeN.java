// Stand-in for the GIS server's web-service value type: a rectangle.
package com.esri.arcgisws;

import java.io.Serializable;

/**
 * Values can be set only through the constructor, unlike the service's type, which also has
 * setters.
 */
public class EnvelopeN implements Serializable {
  private static final long serialVersionUID = 1L;
  private double XMin;
  private double YMin;
  private double XMax;
  private double YMax;
  private SpatialReference spatialReference;

  public EnvelopeN() {
  }

  public EnvelopeN(double xmin, double ymin, double xmax, double ymax, SpatialReference sr) {
    XMin = xmin;
    YMin = ymin;
    XMax = xmax;
    YMax = ymax;
    spatialReference = sr;
  }

  public double getXMin() {
    return XMin;
  }

  public double getYMin() {
    return YMin;
  }

  public double getXMax() {
    return XMax;
  }

  public double getYMax() {
    return YMax;
  }

  public SpatialReference getSpatialReference() {
    return spatialReference;
  }
}
