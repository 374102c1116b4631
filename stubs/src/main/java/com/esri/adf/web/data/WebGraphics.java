// Stand-in for the web framework's graphics layer of a WebContext.
package com.esri.adf.web.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WebGraphics implements Serializable {
  private static final long serialVersionUID = 1L;
  private final List<GraphicElement> graphics = new ArrayList<GraphicElement>();

  public void addGraphics(GraphicElement element) {
    graphics.add(element);
  }

  public void removeGraphics(GraphicElement element) {
    if (!graphics.remove(element))
      throw new IllegalArgumentException("Graphic element not shown");
  }
}
