// Stand-in for the web framework's functionality of a GIS resource.
package com.esri.adf.web.data;

public interface GISFunctionality {
  void initFunctionality(GISResource resource);

  void destroyFunctionality();

  GISResource getResource();
}
