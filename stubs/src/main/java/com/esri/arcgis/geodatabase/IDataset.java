// Stand-in for the GIS server client library: a dataset of a workspace.
package com.esri.arcgis.geodatabase;

import java.io.IOException;

public interface IDataset {
  String getName() throws IOException;
  IName getFullName() throws IOException;
  IWorkspace getWorkspace() throws IOException;
}
