// Stand-in for the metadata server client library: the server asks for a sign-in none was sent.
package com.esri.aims.mtier.io.http;

import java.io.IOException;

public class AuthenticationRequiredException extends IOException {
  private static final long serialVersionUID = 1L;

  public AuthenticationRequiredException(String message) {
    super(message);
  }
}
