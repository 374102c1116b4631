// Stand-in for the GIS server client library: multipoint class.
package com.esri.arcgis.geometry;

import java.util.ArrayList;
import java.util.Arrays;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;

public class Multipoint extends PartsShape {
  private static final long serialVersionUID = 1L;

  /**
   * Gives the class name here; the library's getClsid gives a COM class id.
   */
  public static String getClsid() {
    return Multipoint.class.getName();
  }

  @Override
  public int getGeometryType() {
    return esriGeometryType.esriGeometryMultipoint;
  }

  @Override
  public Geometry toJts() {
    return FACTORY.createMultiPointFromCoords(
        parts.isEmpty() ? new Coordinate[0] : parts.get(0).toArray(new Coordinate[0]));
  }

  @Override
  protected void setJts(Geometry g) {
    parts = new ArrayList<>();
    if (!g.isEmpty()) {
      parts.add(new ArrayList<>(Arrays.asList(g.getCoordinates())));
    }
  }
}
