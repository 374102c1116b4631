/*
 * Writes each SAX event as XML text to a writer the moment it arrives, then passes the event on to
 * the next handler in the chain. Prefix mappings announced before a start tag are kept in a list
 * and written as xmlns attributes on that tag, then cleared. Text and attribute values are
 * escaped; ignorable whitespace goes out as is. Every element is written as a start and an end
 * tag, never in short form.
 */
package com.esri.adf.web.metadata.util;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.XMLFilterImpl;

/**
 * A filter that writes the SAX events it receives as XML text, each one at once, and passes them
 * on. The XML declaration is written only on startDocument.
 */
public class XMLWriter extends XMLFilterImpl {
  private final Writer writer;
  /**
   * Prefix, uri pairs announced since the last start tag; written on the next one.
   */
  private final List namespaces = new ArrayList();

  public XMLWriter(Writer writer) {
    this.writer = writer;
  }

  @Override
  public void startDocument() throws SAXException {
    // The declaration says UTF-8, so the caller must give a writer that encodes UTF-8.
    write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
    super.startDocument();
  }

  @Override
  public void endDocument() throws SAXException {
    try {
      // Flushes but never closes; the writer belongs to the caller.
      writer.flush();
    } catch (IOException e) {
      throw new SAXException(e);
    }
    super.endDocument();
  }

  @Override
  public void startPrefixMapping(String prefix, String uri) throws SAXException {
    // SAX reports mappings before the start tag they belong to, so they wait here for the next
    // startElement.
    namespaces.add(new String[] { prefix, uri });
    super.startPrefixMapping(prefix, uri);
  }

  @Override
  public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
    StringBuilder tag = new StringBuilder("<").append(name(localName, qName));
    for (int i = 0; i < namespaces.size(); i++) {
      String[] ns = (String[]) namespaces.get(i);
      // A null or empty prefix is the default namespace, written as plain xmlns.
      String att = (null == ns[0] || 0 == ns[0].length()) ? "xmlns" : "xmlns:" + ns[0];
      // a declaration that also came as an attribute is written once
      if (-1 == atts.getIndex(att))
        appendAttribute(tag, att, ns[1]);
    }
    // Cleared so each declaration appears only on the element that opened it.
    namespaces.clear();
    for (int i = 0; i < atts.getLength(); i++)
      appendAttribute(tag, name(atts.getLocalName(i), atts.getQName(i)), atts.getValue(i));
    // No empty-element form: an element without content comes out as <a></a>.
    write(tag.append('>').toString());
    super.startElement(uri, localName, qName, atts);
  }

  @Override
  public void endElement(String uri, String localName, String qName) throws SAXException {
    write("</" + name(localName, qName) + ">");
    super.endElement(uri, localName, qName);
  }

  @Override
  public void characters(char[] ch, int start, int length) throws SAXException {
    // Quotes are left as they are in text; only &, < and > are escaped.
    write(escape(new String(ch, start, length), false));
    super.characters(ch, start, length);
  }

  @Override
  public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
    write(new String(ch, start, length));
    super.ignorableWhitespace(ch, start, length);
  }

  private static String name(String localName, String qName) {
    return (null == qName || 0 == qName.length()) ? localName : qName;
  }

  private static void appendAttribute(StringBuilder tag, String name, String value) {
    tag.append(' ').append(name).append("=\"").append(escape(value, true)).append('"');
  }

  /**
   * Attribute values also escape quotes and turn tab, newline and carriage return into character
   * references, as XML would otherwise normalise them to spaces: a"b, then a newline, becomes
   * a&quot;b&#10;.
   */
  private static String escape(String text, boolean attribute) {
    StringBuilder buf = new StringBuilder(text.length());
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if ('&' == c)
        buf.append("&amp;");
      else if ('<' == c)
        buf.append("&lt;");
      else if ('>' == c)
        buf.append("&gt;");
      else if (attribute && '"' == c)
        buf.append("&quot;");
      else if (attribute && ('\n' == c || '\r' == c || '\t' == c))
        buf.append("&#").append((int) c).append(';');
      else
        buf.append(c);
    }
    return buf.toString();
  }

  /**
   * IOException is wrapped in SAXException so it fits the handler method signatures.
   */
  private void write(String text) throws SAXException {
    try {
      writer.write(text);
    } catch (IOException e) {
      throw new SAXException(e);
    }
  }
}
