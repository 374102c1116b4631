// Stand-in for the web framework's MapEvent: a shape drawn on the map image by a tool.
package com.esri.adf.web.faces.event;

import com.esri.adf.web.data.WebContext;
import com.esri.adf.web.data.geometry.WebGeometry;
import java.util.EventObject;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

public class MapEvent extends EventObject {
  private static final long serialVersionUID = 1L;
  private final WebContext webContext;
  private final WebGeometry webGeometry;

  /**
   * A tool's event: the geometry drawn in map image pixels (null when a subclass supplies it),
   * the id of the tool and the shape it collects ("point", "rectangle", "line", "polygon").
   */
  public MapEvent(UIComponent source, FacesContext facesContext, WebContext webContext,
      WebGeometry webGeometry, String toolId, String shape) {
    super(source);
    this.webContext = webContext;
    this.webGeometry = webGeometry;
  }

  public WebContext getWebContext() {
    return webContext;
  }

  /** The drawn geometry in map image pixels. */
  public WebGeometry getWebGeometry() {
    return webGeometry;
  }
}
