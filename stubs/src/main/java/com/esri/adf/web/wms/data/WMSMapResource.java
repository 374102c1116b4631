// Stand-in for the web framework's map resource of a WMS service (URL): gives the map its full extent, draws nothing.
package com.esri.adf.web.wms.data;

import com.esri.adf.web.data.GISResource;
import com.esri.adf.web.data.WebContext;
import com.esri.adf.web.data.geometry.WebExtent;

public class WMSMapResource extends GISResource {
  private static final long serialVersionUID = 1L;
  private String wmsURL;

  public void setWmsURL(String wmsURL) {
    this.wmsURL = wmsURL;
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
