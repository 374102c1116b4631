// Stand-in for the web framework's map tag: puts a map control with its WebContext value on the page.
package com.esri.adf.web.faces.taglib;

import com.esri.adf.web.faces.component.MapControl;
import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.webapp.UIComponentELTag;

public class MapTag extends UIComponentELTag {
  private ValueExpression value;

  public void setValue(ValueExpression value) {
    this.value = value;
  }

  @Override
  public String getComponentType() {
    return MapControl.COMPONENT_TYPE;
  }

  @Override
  public String getRendererType() {
    return MapControl.COMPONENT_TYPE;
  }

  @Override
  protected void setProperties(UIComponent component) {
    super.setProperties(component);
    component.setValueExpression("value", value);
  }

  @Override
  public void release() {
    super.release();
    value = null;
  }
}
