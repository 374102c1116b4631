// Stand-in for the web framework's polygon geometry.
package com.esri.adf.web.data.geometry;

import com.esri.adf.web.data.WebMap;
import java.util.ArrayList;
import java.util.List;

public class WebPolygon extends WebGeometry {
  private static final long serialVersionUID = 1L;
  private final List<WebRing> rings = new ArrayList<WebRing>();

  public List<WebRing> getRings() {
    return rings;
  }

  public WebRing getRing(int index) {
    return rings.get(index);
  }

  public void addRing(WebRing ring) {
    rings.add(ring);
  }

  @Override
  WebPolygon convert(WebMap map, boolean toMap) {
    WebPolygon polygon = new WebPolygon();
    for (WebRing ring : rings) {
      WebRing r = new WebRing();
      for (WebPoint point : ring.getPoints())
        r.addPoint(point.convert(map, toMap));
      polygon.addRing(r);
    }
    return polygon;
  }
}
