// Stand-in for the metadata server client library: the server refused the user and password sent.
package com.esri.aims.mtier.io.http;

import java.io.IOException;

public class AuthenticationFailedException extends IOException {
  private static final long serialVersionUID = 1L;

  public AuthenticationFailedException(String message) {
    super(message);
  }
}
