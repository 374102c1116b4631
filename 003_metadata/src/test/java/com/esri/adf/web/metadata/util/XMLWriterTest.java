package com.esri.adf.web.metadata.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamSource;

import org.junit.Test;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class XMLWriterTest {

  @Test
  public void requestElementsAreWrittenAtOnceWithTheAttributesGatheredBefore() {
    StringWriter out = new StringWriter();
    XMLWriter writer = new XMLWriter(out);
    XMLWriterUtil util = new XMLWriterUtil();
    util.addAttribute("maxresults", 25);
    util.addAttribute("minx", -180.5);
    util.addAttribute("word", "a&b<\"c\"");
    util.startElement(writer, "SEARCH_METADATA");
    assertEquals("<SEARCH_METADATA maxresults=\"25\" minx=\"-180.5\" word=\"a&amp;b&lt;&quot;c&quot;\">", out.toString());
    util.startEmptyElement(writer, "FULLTEXT");
    assertEquals("<FULLTEXT></FULLTEXT>", out.toString().substring(out.toString().indexOf('>') + 1));
  }

  @Test
  public void translatedRecordsAreCountedAndWrittenAsXmlThatReadsBack() throws Exception {
    // the results pipeline: parse through the stub only wires the chain, the transform feeds it
    StringWriter out = new StringWriter();
    XMLWriter writer = new XMLWriter(out);
    CountRecordsFilter count = new CountRecordsFilter(true);
    count.setStartIndex(10);
    count.setParent(XMLReaderStub.INSTANCE);
    writer.setParent(count);
    writer.parse("");
    Map params = new HashMap();
    params.put("start", "11");
    params.put("feature_x", Boolean.TRUE);
    XMLUtil.transform(new StreamSource(new StringReader("<r><DOC id='a&amp;b'/><DOC id='c'/></r>")),
        getClass().getClassLoader().getResource("xsl/test-params.xsl"), params, new SAXResult(count));

    assertEquals(2, count.getCount());
    assertTrue(out.toString().startsWith("<?xml"));
    final StringBuilder seen = new StringBuilder();
    XMLReader reader = XMLUtil.createNewReader();
    reader.setContentHandler(new DefaultHandler() {
      public void startElement(String uri, String localName, String qName, Attributes atts) {
        seen.append('<').append(uri.isEmpty() ? "" : "{" + uri + "}").append(localName);
        for (int i = 0; i < atts.getLength(); i++)
          seen.append(' ').append(atts.getLocalName(i)).append('=').append(atts.getValue(i));
        seen.append('>');
      }
      public void characters(char[] ch, int start, int length) {
        seen.append(ch, start, length);
      }
    });
    reader.parse(new InputSource(new StringReader(out.toString())));
    assertEquals("<result-set start=11 x=true><result i=11><{urn:m}id>a&b<result i=12><{urn:m}id>c", seen.toString());
  }

  @Test(expected = IOException.class)
  public void aSourceThatIsNoXmlFailsTheTransformWithAnIOException() throws Exception {
    XMLUtil.transform(new StreamSource(new StringReader("no xml")),
        getClass().getClassLoader().getResource("xsl/test-params.xsl"), new SAXResult(new DefaultHandler()));
  }
}
