// Stand-in for the metadata server client library: connection settings of one service, and sending requests.
package com.esri.aims.mtier.io;

import com.esri.aims.mtier.io.http.BaseEsrimap;
import com.esri.aims.mtier.io.http.BaseEsrimapSimpleServiceProxy;
import com.esri.aims.mtier.io.http.Esrimap;
import com.esri.aims.mtier.io.http.StatelessChannel;
import com.esri.aims.mtier.io.http.UnableToPingEsrimapException;
import com.esri.aims.mtier.io.http.Util;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.ConnectException;
import java.net.URL;

public class ConnectionProxy implements Serializable {
  private static final long serialVersionUID = 1L;

  private URL url;
  private String host;
  private int port = 5300;
  /** 0: host and port, 1: URL. */
  private int connectionType = 0;
  private String service;
  private String username;
  private String password;
  private boolean displayMessages;

  /**
   * Sends one request to the service and returns the reply. The server speaks HTTP on host:port too,
   * so both connection types post to it; credentials go along when a user is set.
   */
  public InputStream sendGetStream(String request)
      throws ConnectionParameterException, UnableToPingEsrimapException, IOException, AuthenticationException {
    URL base = (1 == connectionType) ? url : (null == host ? null : new URL("http", host, port, ""));
    if (null == base || null == service)
      throw new ConnectionParameterException("Host or URL and service name are needed.");
    Esrimap server = new BaseEsrimap(base);
    server.setUserCredentials(username, password);
    StatelessChannel channel = new BaseEsrimapSimpleServiceProxy(service, server, displayMessages).getChannel();
    Util.writeAllData(new DataOutputStream(channel.getOutputStream()), request, "UTF-8");
    try {
      return channel.getInputStream();
    } catch (ConnectException e) {
      throw new UnableToPingEsrimapException("No server at " + base, e);
    } catch (com.esri.aims.mtier.io.http.AuthenticationRequiredException
        | com.esri.aims.mtier.io.http.AuthenticationFailedException e) {
      throw new AuthenticationException(e.getMessage());
    }
  }

  public URL getUrl() {
    return url;
  }

  public void setUrl(URL url) {
    this.url = url;
  }

  public void setHost(String host) {
    this.host = host;
  }

  public void setPort(int port) {
    this.port = port;
  }

  public int getConnectionType() {
    return connectionType;
  }

  public void setConnectionType(int connectionType) {
    this.connectionType = connectionType;
  }

  public String getService() {
    return service;
  }

  public void setService(String service) {
    this.service = service;
  }

  public String getUsername() {
    return username;
  }

  public void setUsername(String username) {
    this.username = username;
  }

  public String getPassword() {
    return password;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public void setDisplayMessages(boolean displayMessages) {
    this.displayMessages = displayMessages;
  }
}
