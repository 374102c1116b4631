// Stand-in for the web framework's map functionality of an image service resource (draws nothing).
package com.esri.adf.web.aims.data;

import com.esri.adf.web.data.GISResource;
import com.esri.adf.web.data.MapFunctionality;
import java.io.Serializable;

public class AIMSMapFunctionality implements MapFunctionality, Serializable {
  private static final long serialVersionUID = 1L;
  private GISResource resource;

  public void initFunctionality(GISResource resource) {
    this.resource = resource;
  }

  public void destroyFunctionality() {
  }

  public GISResource getResource() {
    return resource;
  }
}
