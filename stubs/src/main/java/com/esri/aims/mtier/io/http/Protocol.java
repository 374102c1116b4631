// Stand-in for the metadata server client library: set-up of the HTTP transport.
package com.esri.aims.mtier.io.http;

public class Protocol {
  /** Nothing to set up: the channels use the JDK's own HTTP handler. */
  public static void initialize() {
  }
}
