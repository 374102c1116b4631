// Stand-in for the metadata server client library: the server cannot be reached.
package com.esri.aims.mtier.io.http;

public class UnableToPingEsrimapException extends Exception {
  private static final long serialVersionUID = 1L;

  public UnableToPingEsrimapException(String message, Throwable cause) {
    super(message, cause);
  }
}
