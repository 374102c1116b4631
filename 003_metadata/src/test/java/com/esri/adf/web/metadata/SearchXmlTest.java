/*
 * Unit tests with no web app: builder chains write ArcXML search requests, an XSL translator feeds
 * a counting filter and a writer, a view's XSL renders the result, and a view rounds batch sizes.
 * A parent builder passes its calls to the child set by setChildBuilder; the child has to be reset
 * with the query functionality, page and returnables before the parent receives envelope, category
 * or text calls. endBuild closes the request, and getProduct then returns its text.
 */
package com.esri.adf.web.metadata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.esri.adf.web.metadata.aims.data.AIMSMDQueryFunctionality;
import com.esri.adf.web.metadata.aims.data.AIMSMDResource;
import com.esri.adf.web.metadata.aims.data.AIMSMDSearchBuilder;
import com.esri.adf.web.metadata.data.MDCategoryImpl;
import com.esri.adf.web.metadata.data.MDPageImpl;
import com.esri.adf.web.metadata.data.MDReturnables;
import com.esri.adf.web.metadata.data.MDView;
import com.esri.adf.web.metadata.data.WebExtentOp;
import com.esri.adf.web.metadata.data.XslResponseTranslator;
import com.esri.adf.web.metadata.util.CategoryBuilderBean;
import com.esri.adf.web.metadata.util.CountRecordsFilter;
import com.esri.adf.web.metadata.util.ISOTopicsSearchBuilder;
import com.esri.adf.web.metadata.util.XMLReaderStub;
import com.esri.adf.web.metadata.util.XMLWriter;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Arrays;

import org.junit.Test;

public class SearchXmlTest {

  @Test
  public void searchRequestIsWrittenFromTheBuilderChain() {
    // The request builder needs a functionality that has been initialised on a resource.
    AIMSMDQueryFunctionality query = new AIMSMDQueryFunctionality();
    query.initFunctionality(new AIMSMDResource());
    MDPageImpl page = new MDPageImpl();
    // 25 becomes maxresults; the request start is not set, so startresult is 0.
    page.setRequestResults(25);
    ISOTopicsSearchBuilder iso = new ISOTopicsSearchBuilder();
    AIMSMDSearchBuilder request = new AIMSMDSearchBuilder();
    iso.setChildBuilder(request);
    request.reset(query, page, null, new MDReturnables());
    // Unset bounds stay zero, so miny is written as 0.0, and whole numbers get a decimal point, as
    // in 20.0.
    WebExtentOp extent = new WebExtentOp();
    extent.setMinX(-10.5);
    extent.setMaxX(20);
    extent.setMaxY(5);
    iso.envelope(extent);
    // The one topic with the ISO topic schema becomes a tag value and a keyword text inside one
    // "or" group, as the expected request shows.
    iso.categories("http://www.isotc211.org/2005/resources/Codelist/gmxCodelists.xml#MD_TopicCategoryCode", false,
        Arrays.asList(new MDCategoryImpl("farming", null, false, null)));
    // The quotes are dropped and the ampersand and angle brackets are escaped in the word
    // attribute.
    iso.fullText("\"a & <b>\"", false);
    iso.endBuild();
    assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\" ?><ARCXML version=\"1.1\"><REQUEST><GET_METADATA>"
        + "<SEARCH_METADATA maxresults=\"25\" startresult=\"0\" foldermask=\"4\" fulloutput=\"true\">"
        + "<ENVELOPE minx=\"-10.5\" miny=\"0.0\" maxx=\"20.0\" maxy=\"5.0\" spatialoperator=\"overlaps\"></ENVELOPE>"
        + "<FULLTEXT word=\"a &amp; &lt;b&gt;\"></FULLTEXT><SEARCH_METADATA operator=\"or\">"
        + "<TAGVALUE tag=\"metadata/dataIdInfo/tpCat/TopicCatCd\" equalto=\"1\" attribute=\"value\"></TAGVALUE>"
        + "<TAGTEXT tag=\"metadata/idinfo/keywords/theme/themekey\" word=\"farming\"></TAGTEXT></SEARCH_METADATA>"
        + "</SEARCH_METADATA></GET_METADATA></REQUEST></ARCXML>", iso.getProduct());
  }

  @Test
  public void translatedRecordsAreCountedAndShownThroughTheView() throws Exception {
    // the page renderer's chain: parse through the stub only wires it, the translator feeds it
    StringWriter out = new StringWriter();
    XMLWriter writer = new XMLWriter(out);
    CountRecordsFilter count = new CountRecordsFilter(true);
    // Start index 10 numbers the two records 11 and 12.
    count.setStartIndex(10);
    count.setParent(XMLReaderStub.INSTANCE);
    writer.setParent(count);
    writer.parse("");
    MDPageImpl page = new MDPageImpl();
    page.setRequestStart(10);
    page.setRequestResults(25);
    MDReturnables rets = new MDReturnables();
    // This feature shows up as "true" in the rendered text.
    rets.setFeature(MDReturnables.FEATURE_GAZ_DOCUMENT, true);
    XslResponseTranslator translator = new XslResponseTranslator();
    translator.setXslUrl("test-results.xsl");
    // The id 'a&amp;b' arrives parsed as "a&b".
    translator.translate(new ByteArrayInputStream("<r><DOC id='a&amp;b'/><DOC id='c'/></r>".getBytes()), page, rets, count);

    MDView view = new MDView();
    view.setXslUrl("test-view.xsl");
    StringWriter shown = new StringWriter();
    // The rendered text reads as the first number, the batch of 25, the feature flag, then each
    // number with its id.
    view.transform(new StringReader(out.toString()), shown);
    // Two DOC elements in the reply, so two records counted.
    assertEquals(2, count.getCount());
    assertEquals("11 25 true: 11=a&b 12=c", shown.toString());
  }

  @Test
  public void viewRoundsTheBatchSizeToItsMultiple() {
    MDView view = new MDView();
    // 20 rounds up to 24, the next multiple of 6; with a maximum of 20 it becomes 18, the largest
    // multiple not above it.
    view.setBatchMultiple(6);
    MDPageImpl page = new MDPageImpl();
    page.setRequestResults(20);
    assertEquals(24, view.recommendBatchSize(page));
    view.setMaxBatchSize(20);
    assertEquals(18, view.recommendBatchSize(page));
  }

  @Test(expected = IOException.class)
  public void aReplyThatIsNoXmlFailsTheTranslation() throws IOException {
    XslResponseTranslator translator = new XslResponseTranslator();
    translator.setXslUrl("test-results.xsl");
    // "no xml" cannot be parsed, so translate throws the IOException this test expects.
    translator.translate(new ByteArrayInputStream("no xml".getBytes()), null, new MDReturnables(), new XMLWriter(new StringWriter()));
  }

  @Test
  public void categoryBuilderRoutesCategoriesToFullTextOrToTheirTags() {
    AIMSMDQueryFunctionality query = new AIMSMDQueryFunctionality();
    query.initFunctionality(new AIMSMDResource());
    // A category in the full-text list becomes a FULLTEXT word; one in the xpath list becomes a
    // TAGTEXT on the tag from the xpath text list, inside an "or" group.
    CategoryBuilderBean categories = new CategoryBuilderBean();
    AIMSMDSearchBuilder request = new AIMSMDSearchBuilder();
    categories.setChildBuilder(request);
    request.reset(query, new MDPageImpl(), null, new MDReturnables());
    MDCategoryImpl word = new MDCategoryImpl("word", null, false, null);
    MDCategoryImpl theme = new MDCategoryImpl("theme", null, false, null);
    categories.getFullTextCategoryList().add(word);
    categories.getXpathCategoryList().add(theme);
    categories.getXpathTextList().add("metadata/idinfo/keywords/theme/themekey");
    categories.categoryText(word, "lake");
    categories.categoryText(theme, "rivers");
    categories.endBuild();
    // getProduct is cast to String here.
    String product = (String) categories.getProduct();
    assertTrue(product, product.contains("<FULLTEXT word=\"lake\"></FULLTEXT>"));
    assertTrue(product, product.contains("<SEARCH_METADATA operator=\"or\">"
        + "<TAGTEXT tag=\"metadata/idinfo/keywords/theme/themekey\" word=\"rivers\"></TAGTEXT></SEARCH_METADATA>"));
  }
}
