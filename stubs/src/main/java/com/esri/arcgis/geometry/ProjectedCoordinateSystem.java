// Stand-in for the GIS server client library: a spatial reference known by its well-known id.
package com.esri.arcgis.geometry;

import java.io.Serializable;

public class ProjectedCoordinateSystem implements ISpatialReference, Serializable {
  private static final long serialVersionUID = 1L;
  private final int factoryCode;
  private final String name;

  public ProjectedCoordinateSystem(int factoryCode, String name) {
    this.factoryCode = factoryCode;
    this.name = name;
  }

  @Override
  public int getFactoryCode() {
    return factoryCode;
  }

  @Override
  public String getName() {
    return name;
  }
}
