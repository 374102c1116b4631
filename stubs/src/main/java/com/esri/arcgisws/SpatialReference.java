// Stand-in for the GIS server's web-service value type: a spatial reference by well-known id.
package com.esri.arcgisws;

import java.io.Serializable;

public class SpatialReference implements Serializable {
  private static final long serialVersionUID = 1L;
  private int WKID;
  private String WKT;

  public int getWKID() {
    return WKID;
  }

  public void setWKID(int wkid) {
    WKID = wkid;
  }

  public String getWKT() {
    return WKT;
  }

  public void setWKT(String wkt) {
    WKT = wkt;
  }
}
