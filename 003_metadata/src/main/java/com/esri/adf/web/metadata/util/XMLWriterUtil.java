package com.esri.adf.web.metadata.util;

import java.math.BigDecimal;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Writes elements to a content handler by name. Attributes pile up in call order and go with the
 * next start element, which clears them.
 */
public class XMLWriterUtil {
  private final AttributesImpl attributes = new AttributesImpl();

  public XMLWriterUtil() {
  }

  public void addAttribute(String name, String value) {
    attributes.addAttribute("", name, name, "CDATA", value);
  }

  public void addAttribute(String name, long value) {
    addAttribute(name, Long.toString(value));
  }

  /**
   * Written as plain decimal text, never with an exponent.
   */
  public void addAttribute(String name, double value) {
    addAttribute(name, BigDecimal.valueOf(value).toPlainString());
  }

  public void startElement(ContentHandler handler, String name) {
    try {
      handler.startElement("", name, name, attributes);
    } catch (SAXException e) {
      throw new IllegalStateException(e.getMessage(), e);
    } finally {
      attributes.clear();
    }
  }

  public void startEmptyElement(ContentHandler handler, String name) {
    startElement(handler, name);
    endElement(handler, name);
  }

  public void endElement(ContentHandler handler, String name) {
    try {
      handler.endElement("", name, name);
    } catch (SAXException e) {
      throw new IllegalStateException(e.getMessage(), e);
    }
  }
}
