// Stand-in for the GIS server client library's remote-call error (an IOException with a result code).
package com.esri.arcgis.interop;

import java.io.IOException;

public class AutomationException extends IOException {
  private static final long serialVersionUID = 1L;
  private final long code;

  public AutomationException(long code, String description) {
    super(description);
    this.code = code;
  }

  public AutomationException(long code, String description, Throwable cause) {
    super(description, cause);
    this.code = code;
  }

  /** The result code of the failed call. */
  public long getCode() {
    return code;
  }
}
