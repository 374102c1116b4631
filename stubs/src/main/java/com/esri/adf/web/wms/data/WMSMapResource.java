// Stand-in for the web framework's map resource of a WMS service (URL): gives the map its full extent, draws nothing.
package com.esri.adf.web.wms.data;

import com.esri.adf.web.data.GISResource;
import com.esri.adf.web.data.WebContext;
import com.esri.adf.web.data.geometry.WebExtent;

public class WMSMapResource extends GISResource {
  private static final long serialVersionUID = 1L;
  private String wmsURL;
  private final WebExtent extent = new WebExtent();

  public WMSMapResource() {
    extent.putCoords(-180, -90, 180, 90);
  }

  public void setWmsURL(String wmsURL) {
    this.wmsURL = wmsURL;
  }

  public void setMinX(double minX) {
    extent.setMinX(minX);
  }

  public void setMinY(double minY) {
    extent.setMinY(minY);
  }

  public void setMaxX(double maxX) {
    extent.setMaxX(maxX);
  }

  public void setMaxY(double maxY) {
    extent.setMaxY(maxY);
  }

  /** Starts the functionalities, then gives the context's map this resource's extent as its full extent. */
  @Override
  public void init(WebContext context) {
    super.init(context);
    if (context != null && context.getWebMap() != null)
      context.getWebMap().setFullExtent(extent);
  }
}
