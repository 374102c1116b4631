// Stand-in for the metadata server client library: connection settings missing or wrong.
package com.esri.aims.mtier.io;

public class ConnectionParameterException extends Exception {
  private static final long serialVersionUID = 1L;

  public ConnectionParameterException(String message) {
    super(message);
  }
}
