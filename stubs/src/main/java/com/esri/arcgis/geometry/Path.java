// Stand-in for the GIS server client library: a path, one part of a polyline.
package com.esri.arcgis.geometry;

public class Path extends Polyline {
  private static final long serialVersionUID = 1L;

  public static String getClsid() {
    return Path.class.getName();
  }
}
