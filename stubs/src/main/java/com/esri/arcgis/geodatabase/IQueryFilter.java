// Stand-in for the GIS server client library: which rows a search returns.
package com.esri.arcgis.geodatabase;

import java.io.IOException;

public interface IQueryFilter {
  /** Condition on attributes: comparisons (=, <>, <, >, <=, >=), IN (...), IS [NOT] NULL, LIKE, joined by AND / OR; null or blank = all. */
  void setWhereClause(String where) throws IOException;
  String getWhereClause() throws IOException;
}
