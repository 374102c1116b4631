// Stand-in for the web framework's map tool of the map control: a shape to collect and the action it runs.
package com.esri.adf.web.faces.component;

import com.esri.adf.web.data.geometry.WebExtent;
import com.esri.adf.web.data.geometry.WebGeometry;
import com.esri.adf.web.data.geometry.WebPath;
import com.esri.adf.web.data.geometry.WebPoint;
import com.esri.adf.web.data.geometry.WebPolygon;
import com.esri.adf.web.data.geometry.WebPolyline;
import com.esri.adf.web.data.geometry.WebRing;
import com.esri.adf.web.faces.event.MapEvent;
import com.esri.adf.web.faces.event.MapToolAction;
import java.util.ArrayList;
import java.util.List;
import javax.el.MethodExpression;
import javax.faces.FacesException;
import javax.faces.component.UIComponentBase;

public class MapTool extends UIComponentBase {
  public static final String COMPONENT_TYPE = "com.esri.adf.web.MapTool";

  public MapTool() {
    setRendererType(null);
  }

  @Override
  public String getFamily() {
    return COMPONENT_TYPE;
  }

  /** The button text, else the id. */
  public String getLabel() {
    String label = (String) getStateHelper().eval("label");
    return label != null ? label : getId();
  }

  /** "point", "rectangle", "line" or "polygon". */
  public String getShape() {
    return (String) getStateHelper().eval("shape");
  }

  /** The MapToolAction class run when no method is set. */
  public String getActionClass() {
    return (String) getStateHelper().eval("actionClass");
  }

  /** Literal attributes of the tag arrive here; expressions are evaluated on each read. */
  public void setLabel(String label) {
    getStateHelper().put("label", label);
  }

  public void setShape(String shape) {
    getStateHelper().put("shape", shape);
  }

  public void setActionClass(String actionClass) {
    getStateHelper().put("actionClass", actionClass);
  }

  public void setMethod(MethodExpression method) {
    getStateHelper().put("method", method);
  }

  /**
   * The screen shape of "x y, x y, ...": a point (first point), a rectangle (min/max of the first
   * two points), a line (one path) or a polygon (one ring); null when the text gives too few points.
   */
  WebGeometry toGeometry(String text) {
    List<WebPoint> points = new ArrayList<WebPoint>();
    try {
      for (String xy : text == null ? new String[0] : text.split(","))
        if (!xy.isBlank()) {
          String[] v = xy.trim().split("\\s+");
          points.add(new WebPoint(Double.parseDouble(v[0]), Double.parseDouble(v[1])));
        }
    } catch (RuntimeException e) {
      return null;
    }
    String shape = getShape();
    if ("point".equals(shape) && points.size() >= 1)
      return points.get(0);
    if ("rectangle".equals(shape) && points.size() >= 2) {
      WebPoint a = points.get(0), b = points.get(1);
      WebExtent e = new WebExtent();
      e.putCoords(Math.min(a.getX(), b.getX()), Math.min(a.getY(), b.getY()),
          Math.max(a.getX(), b.getX()), Math.max(a.getY(), b.getY()));
      return e;
    }
    if ("line".equals(shape) && points.size() >= 2) {
      WebPath path = new WebPath();
      points.forEach(path::addPoint);
      WebPolyline line = new WebPolyline();
      line.addPath(path);
      return line;
    }
    if ("polygon".equals(shape) && points.size() >= 3) {
      WebRing ring = new WebRing();
      points.forEach(ring::addPoint);
      WebPolygon polygon = new WebPolygon();
      polygon.addRing(ring);
      return polygon;
    }
    return null;
  }

  /** Calls the method expression, else execute on a new instance of the action class. */
  void run(MapEvent event) {
    MethodExpression method = (MethodExpression) getStateHelper().get("method");
    try {
      if (method != null)
        method.invoke(getFacesContext().getELContext(), new Object[] { event });
      else
        ((MapToolAction) Class.forName(getActionClass(), true,
            Thread.currentThread().getContextClassLoader()).getDeclaredConstructor().newInstance()).execute(event);
    } catch (RuntimeException e) {
      throw e;
    } catch (Exception e) {
      throw new FacesException(e);
    }
  }
}
