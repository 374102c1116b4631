// Stand-in for the web framework's map tool tag: a tool of the enclosing map control.
package com.esri.adf.web.faces.taglib;

import com.esri.adf.web.faces.component.MapTool;
import javax.el.MethodExpression;
import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.webapp.UIComponentELTag;

public class ToolTag extends UIComponentELTag {
  private ValueExpression label;
  private ValueExpression shape;
  private ValueExpression actionClass;
  private MethodExpression method;

  public void setLabel(ValueExpression label) {
    this.label = label;
  }

  public void setShape(ValueExpression shape) {
    this.shape = shape;
  }

  public void setActionClass(ValueExpression actionClass) {
    this.actionClass = actionClass;
  }

  public void setMethod(MethodExpression method) {
    this.method = method;
  }

  @Override
  public String getComponentType() {
    return MapTool.COMPONENT_TYPE;
  }

  @Override
  public String getRendererType() {
    return null;
  }

  @Override
  protected void setProperties(UIComponent component) {
    super.setProperties(component);
    component.setValueExpression("label", label);
    component.setValueExpression("shape", shape);
    component.setValueExpression("actionClass", actionClass);
    ((MapTool) component).setMethod(method);
  }

  @Override
  public void release() {
    super.release();
    label = shape = actionClass = null;
    method = null;
  }
}
