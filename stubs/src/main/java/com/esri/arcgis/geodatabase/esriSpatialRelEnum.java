// Stand-in for the GIS server client library: spatial relations of a spatial filter.
package com.esri.arcgis.geodatabase;

public interface esriSpatialRelEnum {
  /** The feature and the filter shape share any point. */
  int esriSpatialRelIntersects = 1;
  /** The filter shape contains the feature. */
  int esriSpatialRelContains = 2;
  /** The filter shape lies within the feature. */
  int esriSpatialRelWithin = 3;
}
