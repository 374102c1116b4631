// Stand-in for the web framework's spatial reference, known by its well-known id.
package com.esri.adf.web.data.geometry;

import java.io.Serializable;

public class WebSpatialReference implements Serializable {
  private static final long serialVersionUID = 1L;
  private int id;

  public WebSpatialReference() {
  }

  public WebSpatialReference(int id) {
    this.id = id;
  }

  public int getId() {
    return id;
  }

  /** Managed property of a configured spatial reference bean. */
  public void setId(int id) {
    this.id = id;
  }
}
