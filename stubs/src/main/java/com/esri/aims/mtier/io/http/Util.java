// Stand-in for the metadata server client library: writing text to a stream.
package com.esri.aims.mtier.io.http;

import java.io.DataOutputStream;
import java.io.IOException;

public class Util {
  /** Writes the whole text in the given encoding and flushes. */
  public static void writeAllData(DataOutputStream out, String data, String encoding) throws IOException {
    out.write(data.getBytes(encoding));
    out.flush();
  }
}
