// Stand-in for the web framework's map renderer: a blank image of the map's size, the shape field, tool buttons, the extent as text.
package com.esri.adf.web.faces.renderkit;

import com.esri.adf.web.data.WebMap;
import com.esri.adf.web.data.geometry.WebExtent;
import com.esri.adf.web.faces.component.MapControl;
import com.esri.adf.web.faces.component.MapTool;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.render.Renderer;
import javax.imageio.ImageIO;

public class MapRenderer extends Renderer {
  @Override
  public boolean getRendersChildren() {
    return true;
  }

  @Override
  public void encodeChildren(FacesContext context, UIComponent component) {
  }

  @Override
  public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
    MapControl control = (MapControl) component;
    String id = control.getClientId(context);
    WebMap map = control.getWebContext() == null ? null : control.getWebContext().getWebMap();
    ResponseWriter w = context.getResponseWriter();
    w.startElement("div", control);
    w.writeAttribute("id", id, null);
    if (map != null) {
      w.startElement("img", null);
      w.writeAttribute("src", blankPng(map.getWidth(), map.getHeight()), null);
      w.writeAttribute("width", map.getWidth(), null);
      w.writeAttribute("height", map.getHeight(), null);
      w.writeAttribute("alt", "", null);
      w.writeAttribute("style", "border: 1px solid gray; display: block", null);
      w.endElement("img");
    }
    w.startElement("input", null);
    w.writeAttribute("type", "text", null);
    w.writeAttribute("name", id + MapControl.SHAPE, null);
    w.endElement("input");
    for (UIComponent child : control.getChildren())
      if (child instanceof MapTool && child.isRendered()) {
        w.startElement("button", null);
        w.writeAttribute("type", "submit", null);
        w.writeAttribute("name", id + MapControl.TOOL, null);
        w.writeAttribute("value", child.getId(), null);
        w.writeText(((MapTool) child).getLabel(), null);
        w.endElement("button");
      }
    WebExtent e = map == null ? null : map.getCurrentExtent();
    if (e != null) {
      w.startElement("span", null);
      w.writeAttribute("id", id + ":extent", null);
      w.writeText(e.getMinX() + " " + e.getMinY() + " " + e.getMaxX() + " " + e.getMaxY(), null);
      w.endElement("span");
    }
    w.endElement("div");
  }

  /** A data: URI of a blank (transparent) PNG of that size. */
  private static String blankPng(int width, int height) throws IOException {
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB), "png", png);
    return "data:image/png;base64," + Base64.getEncoder().encodeToString(png.toByteArray());
  }
}
