// Stand-in for the web framework's application-wide texts.
package com.esri.adf.web.data;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class WebApplication {
  /** Base name of the bundle of texts; a missing bundle gives every key back. */
  public static final String BUNDLE = "res/WebRes";

  /** The text under key, or the key itself when there is none; never throws. */
  public static String getResourceString(String key) {
    try {
      return ResourceBundle.getBundle(BUNDLE).getString(key);
    } catch (MissingResourceException | NullPointerException e) {
      return key;
    }
  }
}
