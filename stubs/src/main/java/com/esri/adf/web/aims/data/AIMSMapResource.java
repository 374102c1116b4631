// Stand-in for the web framework's map resource of an image service (host and service): gives the map its full extent, draws nothing.
package com.esri.adf.web.aims.data;

import com.esri.adf.web.data.GISResource;
import com.esri.adf.web.data.WebContext;
import com.esri.adf.web.data.geometry.WebExtent;

public class AIMSMapResource extends GISResource {
  private static final long serialVersionUID = 1L;
  private String hostName;
  private String serviceName;

  public void setHostName(String hostName) {
    this.hostName = hostName;
  }

  public void setServiceName(String serviceName) {
    this.serviceName = serviceName;
  }

  /** Starts the functionalities, then gives the context's map the whole world as its full extent. */
  @Override
  public void init(WebContext context) {
    super.init(context);
    if (context != null && context.getWebMap() != null) {
      WebExtent world = new WebExtent();
      world.putCoords(-180, -90, 180, 90);
      context.getWebMap().setFullExtent(world);
    }
  }
}
