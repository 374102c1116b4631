// Stand-in for the web framework's polyline geometry.
package com.esri.adf.web.data.geometry;

import com.esri.adf.web.data.WebMap;
import java.util.ArrayList;
import java.util.List;

public class WebPolyline extends WebGeometry {
  private static final long serialVersionUID = 1L;
  private final List<WebPath> paths = new ArrayList<WebPath>();

  public List<WebPath> getPaths() {
    return paths;
  }

  public WebPath getPath(int index) {
    return paths.get(index);
  }

  public void addPath(WebPath path) {
    paths.add(path);
  }

  @Override
  WebPolyline convert(WebMap map, boolean toMap) {
    WebPolyline line = new WebPolyline();
    for (WebPath path : paths) {
      WebPath p = new WebPath();
      for (WebPoint point : path.getPoints())
        p.addPoint(point.convert(map, toMap));
      line.addPath(p);
    }
    return line;
  }
}
