/*
 * Makes namespace-aware SAX readers and runs XSL stylesheets over a source, optionally with
 * parameters, turning failures into IOException.
 */
package com.esri.adf.web.metadata.util;

import java.io.IOException;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.XMLReader;

/**
 * SAX readers and XSL transforms.
 */
public class XMLUtil {

  /**
   * A namespace-aware reader, so handlers can compare local names.
   */
  public static XMLReader createNewReader() {
    try {
      // Each call makes a new factory, so readers share no configuration.
      SAXParserFactory factory = SAXParserFactory.newInstance();
      // Namespace-aware parsing also reports startPrefixMapping events, which XMLWriter needs to
      // write the xmlns declarations.
      factory.setNamespaceAware(true);
      return factory.newSAXParser().getXMLReader();
    } catch (Exception e) {
      // Any factory or parser setup failure becomes an unchecked exception that keeps the cause.
      throw new IllegalStateException("No SAX parser available: " + e.getMessage(), e);
    }
  }

  public static void transform(Source source, URL xsl, Result result) throws IOException {
    transform(source, xsl, null, result);
  }

  /**
   * Each entry of params becomes a stylesheet parameter of that name. Transform failures are
   * rethrown as IOException.
   */
  public static void transform(Source source, URL xsl, Map params, Result result) throws IOException {
    try {
      // The stylesheet is compiled anew on every call and loaded by URL text, so its relative
      // includes resolve against that URL.
      Transformer transformer = TransformerFactory.newInstance().newTransformer(new StreamSource(xsl.toExternalForm()));
      if (null != params) {
        for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
          Map.Entry entry = (Map.Entry) it.next();
          // Keys must be Strings; any other key throws ClassCastException, which is not caught
          // here.
          transformer.setParameter((String) entry.getKey(), entry.getValue());
        }
      }
      transformer.transform(source, result);
    } catch (javax.xml.transform.TransformerException e) {
      // The original TransformerException stays as the cause.
      throw new IOException("Transform with " + xsl + " failed: " + e.getMessage(), e);
    }
  }
}
