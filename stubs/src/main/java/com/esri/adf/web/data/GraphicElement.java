// Stand-in for the web framework's graphic (geometry and symbol) drawn over the map.
package com.esri.adf.web.data;

import com.esri.adf.web.data.geometry.WebGeometry;
import com.esri.adf.web.data.symbol.WebSymbol;
import java.io.Serializable;

public class GraphicElement implements Serializable {
  private static final long serialVersionUID = 1L;
  private WebGeometry geometry;
  private WebSymbol symbol;

  public void setGeometry(WebGeometry geometry) {
    this.geometry = geometry;
  }

  public void setSymbol(WebSymbol symbol) {
    this.symbol = symbol;
  }
}
