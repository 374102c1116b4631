package com.esri.adf.web.metadata.templates;

import java.io.Serializable;

/**
 * The session's catalog user: the name and password given at login, and whether a catalog
 * resource accepted them.
 */
public class CatalogUser implements Serializable
{

  private static final long serialVersionUID = 1L;

  private String username = null;
  private String password = null;
  private boolean loggedOn = false;

  public String getUsername()
  {
    return username;
  }

  public void setUsername(String username)
  {
    this.username = username;
  }

  public String getPassword()
  {
    return password;
  }

  public void setPassword(String password)
  {
    this.password = password;
  }

  public boolean isLoggedOn()
  {
    return loggedOn;
  }

  public void setLoggedOn(boolean loggedOn)
  {
    this.loggedOn = loggedOn;
  }

  /**
   * Forgets the name and password and marks the user as logged off.
   */
  public void reset()
  {
    username = null;
    password = null;
    loggedOn = false;
  }
}
