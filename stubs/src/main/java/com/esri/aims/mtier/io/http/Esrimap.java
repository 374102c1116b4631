// Stand-in for the metadata server client library: a server address with the user credentials sent along.
package com.esri.aims.mtier.io.http;

import java.net.URL;

public abstract class Esrimap {
  /** Path under the base URL that takes the requests (the code asks for the version there too). */
  static final String PATH = "/servlet/com.esri.esrimap.Esrimap";

  final URL base;
  String user;
  String password;

  Esrimap(URL base) {
    this.base = base;
  }

  /** Null user: no credentials are sent. */
  public void setUserCredentials(String user, String password) {
    this.user = user;
    this.password = password;
  }
}
