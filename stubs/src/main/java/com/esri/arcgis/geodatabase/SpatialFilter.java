// Stand-in for the GIS server client library: spatial filter class.
package com.esri.arcgis.geodatabase;

import com.esri.arcgis.geometry.IGeometry;

public class SpatialFilter extends QueryFilter implements ISpatialFilter {
  private static final long serialVersionUID = 1L;
  private IGeometry geometry;
  private int spatialRel = esriSpatialRelEnum.esriSpatialRelIntersects;
  private String geometryField;

  /**
   * Gives the Java class name, where the library's getClsid gives the COM class GUID.
   */
  public static String getClsid() {
    return SpatialFilter.class.getName();
  }

  @Override
  public void setGeometryByRef(IGeometry shape) {
    geometry = shape;
  }

  @Override
  public IGeometry getGeometry() {
    return geometry;
  }

  @Override
  public void setSpatialRel(int rel) {
    spatialRel = rel;
  }

  @Override
  public int getSpatialRel() {
    return spatialRel;
  }

  @Override
  public void setGeometryField(String name) {
    geometryField = name;
  }

  public String getGeometryField() {
    return geometryField;
  }
}
