// Stand-in for the web framework's ring (point sequence, closing not required) of a polygon.
package com.esri.adf.web.data.geometry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WebRing implements Serializable {
  private static final long serialVersionUID = 1L;
  private final List<WebPoint> points = new ArrayList<WebPoint>();

  public void addPoint(WebPoint point) {
    points.add(point);
  }

  public List<WebPoint> getPoints() {
    return points;
  }
}
