// Stand-in for the web framework's symbol base of graphics.
package com.esri.adf.web.data.symbol;

import java.io.Serializable;

public abstract class WebSymbol implements Serializable {
  private static final long serialVersionUID = 1L;
  private double transparency;

  public void setTransparency(double transparency) {
    this.transparency = transparency;
  }
}
