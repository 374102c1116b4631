// Stand-in for the web framework's map control: the map of a WebContext, a shape field and one button per tool.
package com.esri.adf.web.faces.component;

import com.esri.adf.web.data.WebContext;
import com.esri.adf.web.data.geometry.WebGeometry;
import com.esri.adf.web.faces.event.MapEvent;
import java.util.Map;
import javax.faces.component.UIComponent;
import javax.faces.component.UIComponentBase;
import javax.faces.context.FacesContext;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;
import javax.faces.event.PhaseId;

public class MapControl extends UIComponentBase {
  public static final String COMPONENT_TYPE = "com.esri.adf.web.Map";
  /** Suffixes of the client id naming the request parameters of the shape field and of the tool buttons. */
  public static final String SHAPE = ":shape", TOOL = ":tool";

  public MapControl() {
    setRendererType(COMPONENT_TYPE);
  }

  @Override
  public String getFamily() {
    return COMPONENT_TYPE;
  }

  /** The WebContext of the value expression. */
  public WebContext getWebContext() {
    return (WebContext) getStateHelper().eval("value");
  }

  /** A pressed tool button with a shape the tool can use queues the tool's run for INVOKE_APPLICATION. */
  @Override
  public void decode(FacesContext context) {
    Map<String, String> params = context.getExternalContext().getRequestParameterMap();
    String toolId = params.get(getClientId(context) + TOOL);
    for (UIComponent child : getChildren())
      if (child instanceof MapTool && child.getId().equals(toolId)) {
        WebGeometry shape = ((MapTool) child).toGeometry(params.get(getClientId(context) + SHAPE));
        if (shape != null)
          queueEvent(new ToolEvent(this, (MapTool) child, shape));
      }
  }

  @Override
  public void broadcast(FacesEvent event) {
    if (!(event instanceof ToolEvent)) {
      super.broadcast(event);
      return;
    }
    ToolEvent e = (ToolEvent) event;
    FacesContext fc = getFacesContext();
    e.tool.run(new MapEvent(this, fc, getWebContext(), e.shape, e.tool.getId(), e.tool.getShape()));
  }

  private static class ToolEvent extends FacesEvent {
    private static final long serialVersionUID = 1L;
    final MapTool tool;
    final WebGeometry shape;

    ToolEvent(UIComponent source, MapTool tool, WebGeometry shape) {
      super(source);
      this.tool = tool;
      this.shape = shape;
      setPhaseId(PhaseId.INVOKE_APPLICATION);
    }

    @Override
    public boolean isAppropriateListener(FacesListener listener) {
      return false;
    }

    @Override
    public void processListener(FacesListener listener) {
    }
  }
}
