// Stand-in for the web framework's GIS resource: a source holding named functionalities.
package com.esri.adf.web.data;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class GISResource implements Serializable {
  private static final long serialVersionUID = 1L;
  protected WebContext context;
  protected String alias;
  private final Map<String, GISFunctionality> functionalities = new LinkedHashMap<String, GISFunctionality>();

  /** Keeps the context (may be null) and starts every functionality, in order. */
  public void init(WebContext context) {
    this.context = context;
    for (GISFunctionality f : functionalities.values())
      f.initFunctionality(this);
  }

  public String getAlias() {
    return alias;
  }

  public Map<String, GISFunctionality> getFunctionalities() {
    return functionalities;
  }

  /** Managed property: functionality name -> functionality, in configuration order. */
  public void setFunctionalities(Map<String, GISFunctionality> functionalities) {
    if (functionalities != this.functionalities)
      this.functionalities.putAll(functionalities);
  }

  public GISFunctionality getFunctionality(String name) {
    return functionalities.get(name);
  }

  public void addFunctionality(String name, GISFunctionality functionality) {
    functionalities.put(name, functionality);
  }
}
