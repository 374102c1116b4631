// Stand-in for the web framework's path (point sequence) of a polyline.
package com.esri.adf.web.data.geometry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WebPath implements Serializable {
  private static final long serialVersionUID = 1L;
  private final List<WebPoint> points = new ArrayList<WebPoint>();

  public void addPoint(WebPoint point) {
    points.add(point);
  }

  public List<WebPoint> getPoints() {
    return points;
  }
}
