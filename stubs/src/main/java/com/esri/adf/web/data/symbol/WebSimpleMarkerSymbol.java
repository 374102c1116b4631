// Stand-in for the web framework's simple marker (point) symbol.
package com.esri.adf.web.data.symbol;

public class WebSimpleMarkerSymbol extends WebSymbol {
  private static final long serialVersionUID = 1L;
  private String color;
  private int width;
  private int markerType;

  /** Colour as "r,g,b". */
  public void setColor(String color) {
    this.color = color;
  }

  public void setWidth(int width) {
    this.width = width;
  }

  public void setMarkerType(int markerType) {
    this.markerType = markerType;
  }
}
