// Stand-in for the web framework's user session of a WebContext.
package com.esri.adf.web.data;

import java.io.Serializable;

public class WebSession implements Serializable {
  private static final long serialVersionUID = 1L;
  private String id;

  public WebSession() {
  }

  public WebSession(String id) {
    this.id = id;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }
}
