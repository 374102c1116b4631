// Stand-in for the web framework's helpers for JSF pages.
package com.esri.adf.web.util;

import com.esri.adf.web.data.WebContext;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

public class WebUtil {
  public static FacesContext getFacesContext() {
    return FacesContext.getCurrentInstance();
  }

  /** The WebContext bean of that name, resolved (created if need be) by the current request's resolver. */
  @SuppressWarnings("deprecation")
  public static WebContext getWebContext(UIComponent component, String contextId) {
    FacesContext fc = getFacesContext();
    return (WebContext) fc.getApplication().getVariableResolver().resolveVariable(fc, contextId);
  }
}
