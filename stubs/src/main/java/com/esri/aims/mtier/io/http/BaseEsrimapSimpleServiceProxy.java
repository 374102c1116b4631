// Stand-in for the metadata server client library: a named service of a server at a base URL.
package com.esri.aims.mtier.io.http;

import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class BaseEsrimapSimpleServiceProxy implements SimpleServiceProxy {
  private final String service;
  private final Esrimap server;
  private final boolean displayMessages;

  /** displayMessages: print each request and the reply status to System.out. */
  public BaseEsrimapSimpleServiceProxy(String service, Esrimap server, boolean displayMessages) {
    this.service = service;
    this.server = server;
    this.displayMessages = displayMessages;
  }

  public StatelessChannel getChannel() {
    try {
      URL url = new URL(server.base + Esrimap.PATH + "?ServiceName="
          + URLEncoder.encode(String.valueOf(service), StandardCharsets.UTF_8));
      return new StatelessChannel(url, server.user, server.password, displayMessages);
    } catch (java.net.MalformedURLException e) {
      throw new IllegalArgumentException(e.getMessage(), e);
    }
  }
}
