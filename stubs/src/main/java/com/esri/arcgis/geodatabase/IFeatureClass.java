// Stand-in for the GIS server client library: a feature class (a table of features of one shape type).
package com.esri.arcgis.geodatabase;

import java.io.IOException;

public interface IFeatureClass {
  /** One of the esriGeometryType constants. */
  int getShapeType() throws IOException;
  IFields getFields() throws IOException;
  int findField(String name) throws IOException;
  String getOIDFieldName() throws IOException;
  String getShapeFieldName() throws IOException;
  String getAliasName() throws IOException;
  /** A new feature with a new object id; written by its store(). */
  IFeature createFeature() throws IOException;
  /** The feature of that id; AutomationException when there is none. */
  IFeature getFeature(int oid) throws IOException;
  /** The existing features of those ids, in that order (missing ids skipped). */
  IFeatureCursor getFeatures(int[] oids, boolean recycling) throws IOException;
  /** Features passing the filter (null = all), by object id. */
  IFeatureCursor search(IQueryFilter filter, boolean recycling) throws IOException;
  int featureCount(IQueryFilter filter) throws IOException;
}
