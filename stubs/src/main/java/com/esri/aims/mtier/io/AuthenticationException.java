// Stand-in for the metadata server client library: a sign-in refused by the server.
package com.esri.aims.mtier.io;

public class AuthenticationException extends Exception {
  private static final long serialVersionUID = 1L;

  public AuthenticationException(String message) {
    super(message);
  }
}
