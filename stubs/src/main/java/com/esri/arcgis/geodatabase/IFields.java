// Stand-in for the GIS server client library: the fields of a table, in order.
package com.esri.arcgis.geodatabase;

import java.io.IOException;

public interface IFields {
  int getFieldCount() throws IOException;
  IField getField(int index) throws IOException;
  /** Index of the field of that name (case ignored), -1 when none. */
  int findField(String name) throws IOException;
}
