// Stand-in for the web framework's DOM helper.
package com.esri.adf.web.util;

import org.w3c.dom.Element;

public class XMLUtil {
  /** A new child element of parent, holding text when it is not null. */
  public static Element createElement(String name, String text, Element parent) {
    Element e = parent.getOwnerDocument().createElement(name);
    if (text != null)
      e.appendChild(parent.getOwnerDocument().createTextNode(text));
    parent.appendChild(e);
    return e;
  }
}
