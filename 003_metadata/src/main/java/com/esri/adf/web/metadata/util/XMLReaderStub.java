package com.esri.adf.web.metadata.util;

import org.xml.sax.ContentHandler;
import org.xml.sax.DTDHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * A reader that reads nothing. As the parent of a filter chain, parse only wires the handlers;
 * the events are fed into the chain later by someone else. Shared, so it keeps no state.
 */
public class XMLReaderStub implements XMLReader {
  public static final XMLReader INSTANCE = new XMLReaderStub();

  private XMLReaderStub() {
  }

  public boolean getFeature(String name) {
    return false;
  }

  public void setFeature(String name, boolean value) {
  }

  public Object getProperty(String name) {
    return null;
  }

  public void setProperty(String name, Object value) {
  }

  public void setEntityResolver(EntityResolver resolver) {
  }

  public EntityResolver getEntityResolver() {
    return null;
  }

  public void setDTDHandler(DTDHandler handler) {
  }

  public DTDHandler getDTDHandler() {
    return null;
  }

  public void setContentHandler(ContentHandler handler) {
  }

  public ContentHandler getContentHandler() {
    return null;
  }

  public void setErrorHandler(ErrorHandler handler) {
  }

  public ErrorHandler getErrorHandler() {
    return null;
  }

  public void parse(InputSource input) {
  }

  public void parse(String systemId) {
  }
}
