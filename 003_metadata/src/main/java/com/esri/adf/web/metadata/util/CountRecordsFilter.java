/*
 * Passes every SAX element downstream while counting elements whose local name is result. When
 * indexing is on, it stamps each such element with an i attribute holding its position offset by
 * startIndex.
 */
package com.esri.adf.web.metadata.util;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.XMLFilterImpl;

/**
 * Counts 'result' tags and optionally inserts an auto-incremented 'i' attribute into 'result' tags.
 */
public class CountRecordsFilter extends XMLFilterImpl {
  private static final long serialVersionUID = 1L;
  private long count;
  private boolean index;
  private long startIndex;

  public CountRecordsFilter(boolean inclIndex) {
    this.count = 0;
    this.index = inclIndex;
    this.startIndex = 0;
  }

  /**
   * Clears only the count; startIndex keeps its value.
   */
  public void reset() {
    this.count = 0;
  }

  @Override
  public void startElement(String uri, String localName, String name, Attributes atts) throws SAXException {
    if ("result".equals(localName)) {
      ++count;
      if (index) {
        AttributesImpl newAtts = new AttributesImpl(atts);
        // The count is incremented first, so with startIndex 20 the first result gets i="21" and
        // the second gets i="22".
        newAtts.addAttribute("", "i", "i", "PCDATA", "" + (startIndex + count));
        atts = newAtts;
      }
    }
    super.startElement(uri, localName, name, atts);
  }

  public long getCount() {
    return count;
  }

  public long getStartIndex() {
    return startIndex;
  }

  public void setStartIndex(long startIndex) {
    this.startIndex = startIndex;
  }
}
