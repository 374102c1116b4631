// Stand-in for the GIS server's server context: creates server objects by class id.
package com.esri.arcgis.server;

import java.io.IOException;

public interface IServerContext {
  /** A new instance of the class whose static getClsid() returned clsid. */
  Object createObject(String clsid) throws IOException;
}
