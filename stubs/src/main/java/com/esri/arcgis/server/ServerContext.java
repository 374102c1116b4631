// Stand-in for the GIS server's server context (in process: class ids are class names).
package com.esri.arcgis.server;

import com.esri.arcgis.interop.AutomationException;
import java.io.IOException;
import java.io.Serializable;

public class ServerContext implements IServerContext, Serializable {
  private static final long serialVersionUID = 1L;

  @Override
  public Object createObject(String clsid) throws IOException {
    try {
      return Class.forName(clsid).getDeclaredConstructor().newInstance();
    } catch (ReflectiveOperationException | RuntimeException e) {
      throw new AutomationException(1, "cannot create " + clsid, e);
    }
  }
}
