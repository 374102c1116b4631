// Stand-in for the GIS server client library: name of a dataset (workspace id and class name).
package com.esri.arcgis.geodatabase;

import java.io.Serializable;

public class DatasetName implements IName, Serializable {
  private static final long serialVersionUID = 1L;
  private final String workspace;
  private final String name;

  public DatasetName(String workspace, String name) {
    this.workspace = workspace;
    this.name = name;
  }

  /** The dataset's name. */
  public String getName() {
    return name;
  }

  public String getWorkspaceName() {
    return workspace;
  }

  @Override
  public String getNameString() {
    return workspace + "/" + name;
  }
}
