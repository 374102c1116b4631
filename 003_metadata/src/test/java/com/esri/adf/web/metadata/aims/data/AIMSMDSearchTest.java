package com.esri.adf.web.metadata.aims.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.esri.adf.web.ADFException;
import com.esri.adf.web.data.WebContext;
import com.esri.adf.web.metadata.MDCategory;
import com.esri.adf.web.metadata.MDPage;
import com.esri.adf.web.metadata.MDSearchBuilder;
import com.esri.adf.web.metadata.data.MDCategoryImpl;
import com.esri.adf.web.metadata.data.MDPageImpl;
import com.esri.adf.web.metadata.data.MDReturnables;
import com.esri.adf.web.metadata.data.MDSearchImpl;
import com.esri.adf.web.metadata.data.WebExtentOp;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.NodeList;

import standin.mdserver.MetadataServer;

/**
 * The catalog's requests to the metadata server: folders and a keyword search against the
 * stand-in server, then the request builder's rules.
 */
public class AIMSMDSearchTest {
  private static HttpServer server;
  private static String url;
  /**
   * Static because the resource and its init run once in start, so every test uses the same
   * functionality and server.
   */
  private static AIMSMDQueryFunctionality query;

  @BeforeClass
  public static void start() throws Exception {
    server = MetadataServer.start(0);
    url = "http://127.0.0.1:" + server.getAddress().getPort();
    query = new AIMSMDQueryFunctionality();
    AIMSMDResource resource = resource("catalog", null, null);
    resource.addFunctionality("query", query);
    // A fresh WebContext is passed here, while the secured-service test passes null, so init is
    // exercised both with and without a context.
    resource.init(new WebContext());
  }

  /** A fresh builder for each test. */
  @Before
  public void freshBuilder() {
    // Replacing the builder list keeps criteria or open groups left behind by one test, such as
    // the open any group in the reset test, out of the next.
    query.setSearchBuilders(new ArrayList(Arrays.asList(new AIMSMDSearchBuilder())));
  }

  @AfterClass
  public static void stop() {
    server.stop(0);
  }

  private static AIMSMDResource resource(String service, String user, String password) {
    AIMSMDResource resource = new AIMSMDResource();
    resource.setHostName(url);
    resource.setServiceName(service);
    resource.setUserName(user);
    resource.setPassword(password);
    return resource;
  }

  private static String labels(MDCategory[] cats) {
    List<String> l = new ArrayList<String>();
    for (MDCategory c : cats)
      l.add(c.getLabel());
    // List.toString gives the bracketed, comma-separated form the assertions compare against, e.g.
    // "[Hydrology, Transportation]".
    return l.toString();
  }

  @Test
  public void foldersAndKeywordSearch() throws Exception {
    MDCategory root = query.getRootCategory();
    assertEquals("[Hydrology, Transportation]", labels(root.getChildren()));
    // The first child is Hydrology, so its only subfolder is expected to be Groundwater.
    assertEquals("[Groundwater]", labels(root.getChildren()[0].getChildren()));

    MDPage page = page(0, 10, "name", null);
    MDSearchImpl search = new MDSearchImpl();
    // The cast is needed because a lambda needs a target type; the search criteria list only
    // supplies a raw one.
    search.getSearchCriteria().add((com.esri.adf.web.metadata.MDSearchBuildable) b -> b.fullText("water", true));
    // The hits are parsed as XML and their name attributes are gathered in document order, so the
    // expected list also checks the sort by name that the page asks for.
    NodeList hits = DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(query.invokeGetRecords(page, new MDReturnables(), search)).getElementsByTagName("METADATA_DATASET");
    List<String> names = new ArrayList<String>();
    for (int i = 0; i < hits.getLength(); i++)
      names.add(((org.w3c.dom.Element) hits.item(i)).getAttribute("name"));
    assertEquals("[Lakes and Reservoirs, Rivers and Streams of the San Juan Basin, Water Wells]", names.toString());
  }

  @Test
  public void securedServiceNeedsItsUser() {
    for (String password : new String[] {null, "wrong"}) {
      try {
        resource("secure", "analyst", password).init(null);
        // AssertionError is not an ADFException, so the catch below lets it through and a sign-in
        // that succeeds fails the test.
        throw new AssertionError("signed in with " + password);
      } catch (ADFException expected) {
      }
    }
    AIMSMDResource secure = resource("secure", "analyst", "secret");
    secure.init(null);
    // A successful sign-in must leave the resource an id, whose length is fixed by this assertion.
    assertEquals(38, secure.getId().length());
  }

  private static final String SEARCH = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><ARCXML version=\"1.1\"><REQUEST><GET_METADATA>";
  private static final String END = "</GET_METADATA></REQUEST></ARCXML>";

  /** A page of results from start, sorted by sort1 then sort2. */
  private static MDPage page(int start, int results, String sort1, String sort2) {
    MDPageImpl page = new MDPageImpl();
    page.setRequestStart(start);
    page.setRequestResults(results);
    page.setSort1(sort1);
    page.setSort2(sort2);
    return page;
  }

  private static String build(MDPage page, MDReturnables returnables, Consumer<MDSearchBuilder> criteria) {
    return query.buildQuery(page, returnables, b -> {
      criteria.accept(b);
      // endBuild must follow the criteria because it closes the request; the reset test calls it
      // the same way before reading the product.
      b.endBuild();
    });
  }

  private static String build(Consumer<MDSearchBuilder> criteria) {
    // Default page and returnables give the header captured in HEADER.
    return build(page(0, 10, null, null), new MDReturnables(), criteria);
  }

  private static List cats(String schema, String... ids) {
    List l = new ArrayList();
    for (String id : ids)
      l.add(new MDCategoryImpl(id, null, false, schema));
    return l;
  }

  private static WebExtentOp box(double minx, double miny, double maxx, double maxy, int op) {
    WebExtentOp e = new WebExtentOp();
    e.setMinX(minx);
    e.setMinY(miny);
    e.setMaxX(maxx);
    e.setMaxY(maxy);
    e.setSpatialOperator(op);
    return e;
  }

  @Test
  public void headerCarriesPagingSortAndOutput() {
    MDPage page = page(20, 5, "date_desc", "name");
    MDReturnables summary = new MDReturnables();
    summary.setElementSet("summary");
    // page(20, 5, ...) yields maxresults 5 and startresult 20; the summary element set gives a
    // thumbnail and no full output.
    assertEquals(SEARCH + "<SEARCH_METADATA maxresults=\"5\" startresult=\"20\" foldermask=\"4\" sort=\"date_desc\""
        + " sort2=\"name\" thumbnail=\"true\" fulloutput=\"false\"></SEARCH_METADATA>" + END, build(page, summary, b -> {}));

    MDReturnables document = new MDReturnables();
    document.setElementSet("full");
    document.setFeature(MDReturnables.FEATURE_DOCUMENT, true);
    // With no sort keys the sort and sort2 attributes are left out, and the full element set with
    // the document feature flips thumbnail and fulloutput.
    assertEquals(SEARCH + "<SEARCH_METADATA maxresults=\"10\" startresult=\"0\" foldermask=\"4\" thumbnail=\"false\""
        + " fulloutput=\"true\"></SEARCH_METADATA>" + END, build(page(0, 10, null, null), document, b -> {}));

    // A sort key of title yields no request at all.
    assertNull(build(page(0, 10, "title", null), summary, b -> {}));
  }

  @Test
  public void criteriaInRequestOrder() {
    MDCategoryImpl home = new MDCategoryImpl("Home", null, false, AIMSMDSearchBuilder.SCHEMA_AIMSMD_FOLDER);
    MDCategoryImpl folder = new MDCategoryImpl("{F}", null, false, AIMSMDSearchBuilder.SCHEMA_AIMSMD_FOLDER);
    // The home folder keeps its default view and comes out as a descendants subset; this folder,
    // set not flat, comes out as children.
    folder.setViewFlat(false);
    // Criteria are added here in one order, but the expected request lists them in the builder's
    // own fixed order: envelope, folders, siblings, update date, content types, words, tag value,
    // then the any group.
    String request = build(b -> {
      b.fullText("water \"san juan\"", true);
      b.categories(AIMSMDSearchBuilder.SCHEMA_AIMDMD_CONTENT_TYPE, false,
          cats(AIMSMDSearchBuilder.SCHEMA_AIMDMD_CONTENT_TYPE, "document", "data"));
      b.categoryText(new MDCategoryImpl("after", null, false, AIMSMDSearchBuilder.SCHEMA_AIMDMD_UPDATED), "2001-01-01");
      b.categories(new MDCategoryImpl("sibling", null, false, AIMSMDSearchBuilder.SCHEMA_AIMDMD_SUBSET),
          new MDCategoryImpl("{D}", null, false, AIMSMDSearchBuilder.SCHEMA_AIMDMD_DATASET));
      b.categories(AIMSMDSearchBuilder.SCHEMA_AIMSMD_FOLDER, true, Arrays.asList(home, folder));
      b.xpathValue("metadata/dataIdInfo/tpCat/TopicCatCd", 12L, MDSearchBuilder.OPERATOR_GREATER_THAN, "value");
      b.startAny();
      b.xpathText("metadata/idinfo/keywords/theme/themekey", "rivers", null);
      b.xpathText("metadata/idinfo/keywords/theme/themekey", "lakes", null);
      b.endAny();
      b.envelope(box(-10, -5, 10, 5, WebExtentOp.WITHIN));
    });
    // Home is not sent as given: its subset names the id of the resource behind the query.
    String root = query.getMetadataResorce().getId();
    // Content type data expands into three DOCUMENTINFO entries before document, and the quoted
    // phrase "san juan" stays one word.
    assertEquals(SEARCH + "<SEARCH_METADATA maxresults=\"10\" startresult=\"0\" foldermask=\"4\" thumbnail=\"true\" fulloutput=\"false\">"
        + "<ENVELOPE minx=\"-10.0\" miny=\"-5.0\" maxx=\"10.0\" maxy=\"5.0\" spatialoperator=\"within\"></ENVELOPE>"
        + "<SEARCH_METADATA operator=\"and\"><SUBSET docid=\"" + root + "\" type=\"descendants\"></SUBSET>"
        + "<SUBSET docid=\"{F}\" type=\"children\"></SUBSET></SEARCH_METADATA>"
        + "<SEARCH_METADATA operator=\"or\"><SUBSET docid=\"{D}\" type=\"siblings\"></SUBSET></SEARCH_METADATA>"
        + "<UPDATED after=\"2001-01-01\"></UPDATED>"
        + "<SEARCH_METADATA operator=\"or\"><DOCUMENTINFO content=\"liveData\"></DOCUMENTINFO><DOCUMENTINFO content=\"downloadableData\"></DOCUMENTINFO>"
        + "<DOCUMENTINFO content=\"offlineData\"></DOCUMENTINFO><DOCUMENTINFO content=\"document\"></DOCUMENTINFO></SEARCH_METADATA>"
        + "<SEARCH_METADATA operator=\"and\"><FULLTEXT word=\"water\"></FULLTEXT><FULLTEXT word=\"san juan\"></FULLTEXT></SEARCH_METADATA>"
        + "<TAGVALUE tag=\"metadata/dataIdInfo/tpCat/TopicCatCd\" greaterthan=\"12\" attribute=\"value\"></TAGVALUE>"
        + "<SEARCH_METADATA operator=\"or\"><TAGTEXT tag=\"metadata/idinfo/keywords/theme/themekey\" word=\"lakes\"></TAGTEXT>"
        + "<TAGTEXT tag=\"metadata/idinfo/keywords/theme/themekey\" word=\"rivers\"></TAGTEXT></SEARCH_METADATA>"
        + "</SEARCH_METADATA>" + END, request);
  }

  @Test
  public void wholeWorldLeftOutAndDocumentFetchAlone() {
    // An envelope covering the whole world is dropped, and a single word stands without an
    // enclosing and group.
    assertEquals(SEARCH + "<SEARCH_METADATA maxresults=\"10\" startresult=\"0\" foldermask=\"4\" thumbnail=\"true\""
        + " fulloutput=\"false\"><FULLTEXT word=\"water\"></FULLTEXT></SEARCH_METADATA>" + END, build(b -> {
          b.envelope(box(-180, -90, 180, 90, WebExtentOp.OVERLAPS));
          b.fullText("water", true);
        }));
    String fetch = build(b -> {
      b.fullText("water", true);
      // Once a dataset id is given, the request becomes a document fetch with the id wrapped in
      // braces, and the word criterion disappears.
      b.categories(AIMSMDSearchBuilder.SCHEMA_AIMDMD_DATASET, false, cats(AIMSMDSearchBuilder.SCHEMA_AIMDMD_DATASET, "ABC"));
    });
    // The regex strips everything outside GET_METADATA, leaving just the fetch element for
    // comparison.
    assertEquals("<GET_METADATA_DOCUMENT docid=\"{ABC}\"></GET_METADATA_DOCUMENT>", fetch.replaceAll(".*<GET_METADATA>\\s*|\\s*</GET_METADATA>.*", ""));
  }

  @Test
  public void refusedCombinationsGiveNoRequest() {
    // Each block below is one combination the builder turns down, and build then returns null.
    assertNull(build(b -> {
      b.startAll();
      b.startAny();
    }));
    assertNull(build(b -> {
      b.envelope(box(0, 0, 1, 1, WebExtentOp.WITHIN));
      b.envelope(box(0, 0, 1, 1, WebExtentOp.WITHIN));
    }));
    assertNull(build(b -> b.categories(AIMSMDSearchBuilder.SCHEMA_AIMDMD_CONTENT_TYPE, true,
        cats(AIMSMDSearchBuilder.SCHEMA_AIMDMD_CONTENT_TYPE, "document"))));
    // The folder schema given twice with differing flags is refused as well.
    assertNull(build(b -> {
      b.categories(AIMSMDSearchBuilder.SCHEMA_AIMSMD_FOLDER, true, cats(AIMSMDSearchBuilder.SCHEMA_AIMSMD_FOLDER, "{A}"));
      b.categories(AIMSMDSearchBuilder.SCHEMA_AIMSMD_FOLDER, false, cats(AIMSMDSearchBuilder.SCHEMA_AIMSMD_FOLDER, "{B}"));
    }));
  }

  private static final String HEADER = SEARCH + "<SEARCH_METADATA maxresults=\"10\" startresult=\"0\" foldermask=\"4\""
      + " thumbnail=\"true\" fulloutput=\"false\">";

  @Test
  public void keywordsKeepNumbersAndWordsAfterASlash() {
    // The numeral 66 survives as a word, and rail/road splits at the slash into two words.
    assertEquals(HEADER + "<SEARCH_METADATA operator=\"and\"><FULLTEXT word=\"route\"></FULLTEXT><FULLTEXT word=\"66\"></FULLTEXT>"
        + "<FULLTEXT word=\"rail\"></FULLTEXT><FULLTEXT word=\"road\"></FULLTEXT></SEARCH_METADATA></SEARCH_METADATA>" + END,
        build(b -> b.fullText("route 66 rail/road", true)));
  }

  @Test
  public void resetsClearWhatTheLastBuildCollected() {
    MDCategoryImpl after = new MDCategoryImpl("after", null, false, AIMSMDSearchBuilder.SCHEMA_AIMDMD_UPDATED);
    String updated = HEADER + "<UPDATED after=\"2002-02-02\"></UPDATED></SEARCH_METADATA>" + END;
    build(b -> b.categoryText(after, "2001-01-01"));
    // Only the second date appears, so a build through buildQuery starts from none of the first
    // build's criteria.
    assertEquals(updated, build(b -> b.categoryText(after, "2002-02-02")));
    // the no-argument reset after a document fetch that left a subclause open
    build(b -> {
      b.categories(AIMSMDSearchBuilder.SCHEMA_AIMDMD_DATASET, false, cats(AIMSMDSearchBuilder.SCHEMA_AIMDMD_DATASET, "ABC"));
      b.startAny();
    });
    // The shared builder is taken from the query, so the open subclause left by the previous build
    // is still in it.
    AIMSMDSearchBuilder builder = (AIMSMDSearchBuilder) query.getSearchBuilders().get(0);
    builder.reset();
    // The functionality is set again after the no-argument reset and before any criterion, since
    // the root id and other data come through it.
    builder.setFunctionality(query);
    builder.categoryText(after, "2002-02-02");
    builder.endBuild();
    // getProduct returns the request text that endBuild finished.
    assertEquals(updated, builder.getProduct());
  }

  @Test
  public void homeWithoutRootIdStillClosesItsGroups() {
    AIMSMDSearchBuilder builder = new AIMSMDSearchBuilder();
    // The four-argument reset readies a builder outside buildQuery, passing no search.
    builder.reset(query, page(0, 10, null, null), null, new MDReturnables());
    builder.categories(AIMSMDSearchBuilder.SCHEMA_AIMSMD_FOLDER, true, cats(AIMSMDSearchBuilder.SCHEMA_AIMSMD_FOLDER, "Home"));
    builder.categories(new MDCategoryImpl("sibling", null, false, AIMSMDSearchBuilder.SCHEMA_AIMDMD_SUBSET),
        new MDCategoryImpl("Home", null, false, AIMSMDSearchBuilder.SCHEMA_AIMDMD_DATASET));
    builder.endBuild();
    // Neither Home category yields a SUBSET here, yet the and group and the or group are still
    // written and closed, so the request stays well-formed.
    assertEquals(HEADER + "<SEARCH_METADATA operator=\"and\"></SEARCH_METADATA>"
        + "<SEARCH_METADATA operator=\"or\"></SEARCH_METADATA></SEARCH_METADATA>" + END, builder.getProduct());
  }
}
