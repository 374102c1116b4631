// Stand-in for the web framework's unchecked framework exception.
package com.esri.adf.web;

public class ADFException extends RuntimeException {
  private static final long serialVersionUID = 1L;

  public ADFException(String message) {
    super(message);
  }

  public ADFException(String message, Throwable cause) {
    super(message, cause);
  }
}
