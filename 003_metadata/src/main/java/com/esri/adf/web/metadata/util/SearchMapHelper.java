/*
 * Clamps a search extent to longitude and latitude bounds, then reports whether its area differs
 * from the map's full extent by at least a configurable fraction.
 */
package com.esri.adf.web.metadata.util;

import com.esri.adf.web.data.WebMap;
import com.esri.adf.web.data.geometry.WebExtent;
import com.esri.adf.web.metadata.data.WebExtentOp;

public class SearchMapHelper {
  private double minTolerance;

  public SearchMapHelper() {
    minTolerance = 0.1;
  }

  public boolean applyExtent(WebMap webMap, WebExtentOp extentOp) {
    // Clamping changes the caller's extentOp in place.
    if (extentOp.getMinY() < -90.0)
      extentOp.setMinY(-90.0);

    if (extentOp.getMinX() < -180.0)
      extentOp.setMinX(-180.0);

    if (extentOp.getMaxY() > 90.0)
      extentOp.setMaxY(90.0);

    if (extentOp.getMaxX() > 180.0)
      extentOp.setMaxX(180.0);

    {
      WebExtent fullExtent = webMap.getFullExtent();
      double fullDiff = fullExtent.getMaxX() - fullExtent.getMinX();
      double fullArea = fullDiff * (fullExtent.getMaxY() - fullExtent.getMinY());

      double partialDiff = extentOp.getMaxX() - extentOp.getMinX();
      double partialArea = partialDiff * (extentOp.getMaxY() - extentOp.getMinY());

      // Example: a full extent of 360 by 180 has area 64800, and a partial one of 180 by 180 has
      // 32400, giving 0.5, which passes the default tolerance of 0.1.
      double percentage = Math.abs(fullArea - partialArea) / fullArea;
      System.out.println("% area = " + percentage);

      // A tolerance of exactly -1.0 disables the check, and the method returns true.
      if (-1.0 != minTolerance) {
        return (percentage >= minTolerance);
      }
    }
    return true;
  }

  public double getMinTolerance() {
    return minTolerance;
  }

  public void setMinTolerance(double minTolerance) {
    this.minTolerance = minTolerance;
  }
}
