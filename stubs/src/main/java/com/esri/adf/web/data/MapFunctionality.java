// Stand-in for the web framework's mark of a functionality that draws a map (WebMap collects them).
package com.esri.adf.web.data;

public interface MapFunctionality extends GISFunctionality {
}
