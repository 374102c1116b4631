/*
 * Exercises the REST search URLs, the /browse friendly URLs and the document servlet over HTTP,
 * checking the status line and the body; client.get returns the status code, a newline, then the
 * body, as the "200\n" of an empty page shows. The category test starts a metadata server on a
 * free port and runs CategoryUtil.main against it, which writes the tree to a file named after the
 * query functionality's digest. The test then checks that a new query functionality reads that
 * tree from the class path. The last test parses category XML text directly.
 */
package com.esri.adf.web.metadata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.esri.adf.web.data.WebContext;
import com.esri.adf.web.metadata.aims.data.AIMSMDQueryFunctionality;
import com.esri.adf.web.metadata.aims.data.AIMSMDResource;
import com.esri.adf.web.metadata.util.CategoryUtil;
import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.mdserver.MetadataServer;

/** REST search URLs, friendly URLs and the document servlet as web.xml joins them; the category tool. */
public class RestTest {

  /**
   * The record's id URL-encoded, braces as %7B and %7D; the feed link asserted below shows the
   * same id unencoded.
   */
  private static final String RIVERS = "%7B8F222BA4-7B45-352F-9EAD-6CD22EA49B53%7D";
  private final WebAppServer client = new WebAppServer();

  @BeforeClass
  public static void startWebApp() throws Exception {
    // Once per class; every test except the category ones needs the running web app.
    WebAppServer.start();
  }

  private void assertShows(String page, String... texts) {
    for (String text : texts)
      assertTrue(text + " in " + page, page.contains(text));
  }

  @Test
  public void restSearchWritesTheListAndTheFeedWithHomeReplaced() throws Exception {
    // The list answers with status 200 and an ordered list in which each record's name is bold.
    String list = client.get("/rest/list?k=river");
    assertShows(list, "200\n<ol class=\"results\">", "<b class=\"name\">Rivers and Streams of the San Juan Basin</b>");
    assertFalse(list, list.contains("Major Roads"));
    // The feed's links are absolute, built on the server's address and port, so the __HOME__
    // placeholder may not remain.
    String rss = client.get("/rest/rss?k=river");
    assertShows(rss, "<rss version=\"2.0\">", "<title>Rivers and Streams of the San Juan Basin</title>",
        "/document?id={8F222BA4-7B45-352F-9EAD-6CD22EA49B53}&amp;view=full</link>", "<link>http://127.0.0.1:");
    assertFalse(rss, rss.contains("__HOME__"));
  }

  @Test
  public void restTopicAndDocumentUrlsSearchByTheirPathAndId() throws Exception {
    // The path segment after /rest/topic selects the ISO topic: wells and lakes, not roads.
    String rss = client.get("/rest/topic/inlandWaters");
    assertShows(rss, "<title>Water Wells</title>", "<title>Lakes and Reservoirs</title>");
    assertFalse(rss, rss.contains("Major Roads"));
    assertShows(client.get("/rest/document?id=" + RIVERS + "&view=full"), "<h2>Rivers and Streams of the San Juan Basin</h2>");
  }

  @Test
  public void extentFromTheUrlCountsAfterAUrlWithoutOne() throws Exception {
    // The earlier request without an extent must not decide the next one; the box from -105 to
    // -104 and 32 to 33 meets roads, railways and the world map but not the rivers.
    client.get("/rest/list?k=water");
    String list = client.get("/rest/list?minx=-105&miny=32&maxx=-104&maxy=33");
    assertShows(list, "Major Roads", "Railways", "World Base Map");
    assertFalse(list, list.contains("Rivers"));
  }

  @Test
  public void friendlyUrlRunsItsActionsThenShowsTheSearchPageWhosePostbackComesBack() throws Exception {
    // a 404 under /browse/ ends outside the Faces servlet; its context must not serve a later request
    for (int i = 0; i < 10; i++)
      client.get("/browse/WEB-INF/web.xml");
    // Five requests in a row must all give the same topic result, and the form posts back to
    // /browse.
    for (int i = 0; i < 5; i++)
      assertShows(client.get("/browse/topic?selected=inlandWaters"), "Topic: Inland waters", "3 results",
          "action=\"/browse");
    // An unknown topic changes nothing: all five results of the first batch.
    assertShows(client.get("/browse/topic?selected=nosuchtopic"), "5 results (1 to 5)", "action=\"/browse");
    // The postback through /browse runs the search, and the reply's form posts to the search page
    // again.
    assertShows(client.submit("/browse", "search", "search:k=wells", "search:go=Search"), "1 results", "Water Wells",
        "action=\"/search.jsf\"");
  }

  @Test
  public void documentServletShowsOneDocumentThroughTheViewNamedOrTheCurrentOne() throws Exception {
    // With view=full the servlet shows the heading and the online link as a table row.
    assertShows(client.get("/document?id=" + RIVERS + "&view=full"), "<h2>Rivers and Streams of the San Juan Basin</h2>",
        "<th>onlink</th><td>http://www.example.org/data/rivers.zip</td>");
    // With the id in the path and no view, the current view renders the record, its name in bold.
    assertShows(client.get("/document/" + RIVERS), "<b class=\"name\">Rivers and Streams of the San Juan Basin</b>");
  }

  @Test
  public void unknownUrlsViewsAndIdsGiveNothing() throws Exception {
    // An unknown REST path still answers 200, with an empty body.
    assertEquals("200\n", client.get("/rest/nothing"));
    assertTrue(client.get("/rest/document?id=" + RIVERS + "&view=nope").startsWith("404"));
    assertTrue(client.get("/browse/WEB-INF/web.xml").startsWith("404"));
    assertTrue(client.get("/document?view=full").startsWith("404"));
    assertTrue(client.get("/document?id=" + RIVERS + "&view=nope").startsWith("404"));
    // An unknown id gives no 404 here, only no record heading.
    assertFalse(client.get("/document?id=x&view=full").contains("<h2>"));
  }

  /**
   * Each call makes a new resource and functionality, so nothing read before is kept; init on the
   * resource is what prepares the query functionality.
   */
  private static AIMSMDQueryFunctionality query(String host) {
    AIMSMDResource service = new AIMSMDResource();
    service.setHostName(host);
    service.setServiceName("catalog");
    AIMSMDQueryFunctionality query = new AIMSMDQueryFunctionality();
    service.addFunctionality("query", query);
    service.init(new WebContext());
    return query;
  }

  @Test
  public void categoryToolWritesTheTreeWhichTheQueryFunctionalityThenReadsFromTheClassPath() throws Exception {
    // Port 0 lets the system pick a free port; the host URL is built from the port actually bound.
    HttpServer md = MetadataServer.start(0);
    String host = "http://127.0.0.1:" + md.getAddress().getPort();
    // Given the host and the service name, the tool writes the tree to a file in the working
    // directory named from the digest the next line computes.
    CategoryUtil.main(new String[] {host, "catalog"});
    Path written = Path.of(query(host).getDigest() + ".xml");
    String xml = Files.readString(written);
    assertTrue(xml, xml.startsWith("<?xml") && xml.contains("label=\"Groundwater\""));
    // onto the class path, marked, so that the label read tells where the tree came from
    Files.writeString(Path.of("target/test-classes").resolve(written), xml.replace("<category id=", "<category label=\"file\" id="));
    // Once the working-directory file is gone, the tree can only come from the class path copy,
    // whose "file" label proves it was read there.
    Files.delete(written);
    assertEquals("file", query(host).getRootCategory().getLabel());
    md.stop(0);
  }

  @Test
  public void categoriesAreReadFromXmlText() {
    // The root element becomes the category returned, with its label.
    assertEquals("Topics", CategoryUtil.parseCategories(null, "<category id=\"t\" label=\"Topics\"/>").getLabel());
  }
}
