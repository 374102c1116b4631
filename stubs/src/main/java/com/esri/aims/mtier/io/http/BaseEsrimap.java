// Stand-in for the metadata server client library: the server at a base URL.
package com.esri.aims.mtier.io.http;

import java.net.URL;

public class BaseEsrimap extends Esrimap {
  public BaseEsrimap(URL base) {
    super(base);
  }
}
