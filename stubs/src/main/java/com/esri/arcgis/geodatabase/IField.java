// Stand-in for the GIS server client library: a field of a table.
package com.esri.arcgis.geodatabase;

import java.io.IOException;

public interface IField {
  String getName() throws IOException;
  String getAliasName() throws IOException;
  /** One of the esriFieldType constants. */
  int getType() throws IOException;
  /** Maximum length of text values. */
  int getLength() throws IOException;
  boolean isEditable() throws IOException;
  boolean isNullable() throws IOException;
}
