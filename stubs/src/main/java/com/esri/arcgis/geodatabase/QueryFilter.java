// Stand-in for the GIS server client library: query filter class.
package com.esri.arcgis.geodatabase;

import java.io.Serializable;

public class QueryFilter implements IQueryFilter, Serializable {
  private static final long serialVersionUID = 1L;
  private String whereClause;

  public static String getClsid() {
    return QueryFilter.class.getName();
  }

  @Override
  public void setWhereClause(String where) {
    whereClause = where;
  }

  @Override
  public String getWhereClause() {
    return whereClause;
  }
}
