// Stand-in for the GIS server client library: a ring, one part of a polygon.
package com.esri.arcgis.geometry;

public class Ring extends Path {
  private static final long serialVersionUID = 1L;

  public static String getClsid() {
    return Ring.class.getName();
  }
}
