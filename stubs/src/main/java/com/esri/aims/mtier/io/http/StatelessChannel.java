// Stand-in for the metadata server client library: one request posted to a service, then its reply.
package com.esri.aims.mtier.io.http;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class StatelessChannel {
  private final URL url;
  private final String user;
  private final String password;
  private final boolean displayMessages;
  private final ByteArrayOutputStream request = new ByteArrayOutputStream();

  StatelessChannel(URL url, String user, String password, boolean displayMessages) {
    this.url = url;
    this.user = user;
    this.password = password;
    this.displayMessages = displayMessages;
  }

  /** The request body; it is sent when the reply is asked for. */
  public OutputStream getOutputStream() {
    return request;
  }

  /** Posts the request and returns the whole reply; 401 means no or wrong credentials. */
  public InputStream getInputStream() throws IOException {
    HttpURLConnection con = (HttpURLConnection) url.openConnection();
    try {
      con.setRequestMethod("POST");
      con.setDoOutput(true);
      con.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
      if (null != user) {
        String pair = user + ":" + (null == password ? "" : password);
        con.setRequestProperty("Authorization",
            "Basic " + Base64.getEncoder().encodeToString(pair.getBytes(StandardCharsets.UTF_8)));
      }
      if (displayMessages)
        System.out.println(url + " <- " + request.toString(StandardCharsets.UTF_8));
      try (OutputStream out = con.getOutputStream()) {
        request.writeTo(out);
      }
      int status = con.getResponseCode();
      if (displayMessages)
        System.out.println(url + " -> " + status);
      if (HttpURLConnection.HTTP_UNAUTHORIZED == status) {
        if (null == user)
          throw new AuthenticationRequiredException("Service requires a user name and password: " + url);
        throw new AuthenticationFailedException("User name or password refused: " + user);
      }
      if (HttpURLConnection.HTTP_OK != status)
        throw new IOException("Server replied " + status + " " + con.getResponseMessage() + ": " + url);
      try (InputStream in = con.getInputStream()) {
        return new ByteArrayInputStream(in.readAllBytes());
      }
    } finally {
      con.disconnect();
    }
  }
}
