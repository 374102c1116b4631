// Stand-in for the metadata server client library: one service of a server.
package com.esri.aims.mtier.io.http;

public interface SimpleServiceProxy {
  /** A new channel: one request and its reply. */
  StatelessChannel getChannel();
}
