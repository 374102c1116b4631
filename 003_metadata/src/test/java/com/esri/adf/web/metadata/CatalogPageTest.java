/*
 * Drives the catalog's search and login pages over HTTP with a WebAppServer client and checks the
 * HTML returned for result counts, folder and topic labels, echoed keywords and REST links. Most
 * tests begin with a GET, then post fields through search or press command links through click,
 * which reads the link's "selected" value from the current page. The field page always holds the
 * latest reply, so every later assertion or click works on it. Two tests build the search criteria
 * or the catalog objects directly instead of going through HTTP.
 */
package com.esri.adf.web.metadata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.esri.adf.web.data.WebContext;
import com.esri.adf.web.metadata.aims.data.AIMSMDGazQueryFunctionality;
import com.esri.adf.web.metadata.aims.data.AIMSMDResource;
import com.esri.adf.web.metadata.data.MDCategoryName;
import com.esri.adf.web.metadata.data.MDView;
import com.esri.adf.web.metadata.search.data.SimpleCategoriesSearchCriteria;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

/** The catalog's search and login pages by HTTP, as faces-config joins them, on the stand-in server. */
public class CatalogPageTest {

  /**
   * Each client acts as one user; the tests use a second WebAppServer when they need another user
   * or a request with no state of this one.
   */
  private final WebAppServer client = new WebAppServer();
  /**
   * The last reply received; search, click and assertShows all read or replace it.
   */
  private String page;

  @BeforeClass
  public static void startWebApp() throws Exception {
    // Runs once before the tests of the class; every HTTP test here needs the running web app.
    WebAppServer.start();
  }

  private void search(String... fields) throws Exception {
    // Posts the form named "search" with "name=value" fields and keeps the reply as the current
    // page.
    page = client.submit("/search.jsf", "search", fields);
  }

  /** Clicks a command link of the search page, with its "selected" parameter as the page gives it. */
  private void click(String link) throws Exception {
    // Captures the value from the page's script call for this link, as in
    // "'search:folders:0:folder',null,[['selected','…'"; the link name goes into the pattern
    // unquoted, so it is expected to hold only letters, digits and colons.
    Matcher m = Pattern.compile("'search:" + link + "',null,\\[\\['selected','([^']*)'").matcher(page);
    // The "_idcl" field names the link pressed; where the page gives no parameter for the link, an
    // empty "selected" is sent.
    search("search:_idcl=search:" + link, "selected=" + (m.find() ? m.group(1) : ""));
  }

  private void assertShows(String... texts) {
    // The failure message carries the whole page, so a missing text can be traced in the output.
    for (String text : texts)
      assertTrue(text + " in " + page, page.contains(text));
  }

  @Test
  public void startLoadsTheFolderTreeAndSearchesAll() throws Exception {
    // A first GET with no search shows the folder tree and the first batch of five.
    page = client.get("/search.jsf");
    assertShows(">Hydrology<", ">Transportation<", ">Inland waters<", "5 results (1 to 5)", "World Base Map");
  }

  @Test
  public void keywordSearchGivesMatchingRecordsWithCountAndTime() throws Exception {
    page = client.get("/search.jsf");
    // The keyword is echoed HTML-escaped, and the REST link carries it as k=river followed by an
    // ampersand.
    search("search:k=river", "search:go=Search");
    assertShows("1 results (1 to 1) in ", "Rivers and Streams of the San Juan Basin", "Keywords: &quot;river&quot;",
        "href=\"rest/list?k=river&amp;\"");
  }

  @Test
  public void categoryBrowseDrillsDownAndThePathTrimsAndResets() throws Exception {
    page = client.get("/search.jsf");
    // The first folder is Hydrology: drilling in shows its subfolder Groundwater and its 3
    // records, so Railways from Transportation disappears.
    click("folders:0:folder");
    assertShows(">Groundwater<", "Folder: Hydrology", "3 results");
    assertFalse(page, page.contains("Railways"));
    // The keyword search stays inside the folder: 1 of Hydrology's 3.
    search("search:k=wells", "search:go=Search");
    assertShows("1 results", "Water Wells");
    // Trimming the path at its first entry gives Hydrology's 3 results again, so the keyword no
    // longer applies.
    click("path:0:trim");
    assertShows("3 results");
    click("reset");
    assertShows("5 results (1 to 5)");
  }

  /** Follows the page's link "This search as a REST list", which must list just these records. */
  private void assertRestLinkLists(String... names) throws Exception {
    // Takes the first href that starts with rest/list and turns the page's &amp; back into &
    // before fetching it.
    Matcher m = Pattern.compile("href=\"(rest/list[^\"]*)\"").matcher(page);
    assertTrue(page, m.find());
    // A fresh client fetches the link, so the URL alone has to carry the search.
    String list = new WebAppServer().get("/" + m.group(1).replace("&amp;", "&"));
    // Each record holds class="name" once, so n records split into n + 1 parts; for two names that
    // is 3 parts, minus one gives 2.
    assertEquals(list, names.length, list.split("class=\"name\"").length - 1);
    for (String name : names)
      assertTrue(name + " in " + list, list.contains(name));
  }

  @Test
  public void restLinkRepeatsFolderAndTopicSearches() throws Exception {
    page = client.get("/search.jsf");
    // The second folder is Transportation, which holds these two records.
    click("folders:1:folder");
    assertRestLinkLists("Major Roads", "Railways");
    click("reset");
    // Topic index 5 is Inland waters, as isoTopicSearchesTopicCodes shows; combined with the
    // keyword it leaves one record.
    click("topics:5:topic");
    search("search:k=wells", "search:go=Search");
    assertRestLinkLists("Water Wells");
  }

  @Test
  public void restLinkKeepsKeywordsWithAnAmpersand() throws Exception {
    page = client.get("/search.jsf");
    // The link must keep the ampersand inside k, or the REST request would split it into another
    // parameter and lose "wells".
    search("search:k=water & wells", "search:go=Search");
    assertRestLinkLists("Water Wells");
  }

  @Test
  public void pagingMoreLessSortBatchSizeAndView() throws Exception {
    page = client.get("/search.jsf");
    // Six records in batches of five: the second page holds only the sixth.
    click("next");
    assertShows("1 results (6 to 6)");
    click("first");
    // Here "more" shows all six on one page and "less" returns to five.
    click("more");
    assertShows("6 results (1 to 6)");
    click("less");
    assertShows("5 results (1 to 5)");
    // With batch 10 all six fit; sorting by name puts Lakes and Reservoirs before Water Wells.
    search("search:sort=name", "search:batch=10", "search:apply=Apply");
    assertShows("6 results (1 to 6)");
    assertTrue(page, page.indexOf("Lakes and Reservoirs") < page.indexOf("Water Wells"));
    // The titles view writes an ordered list whose items carry their numbers.
    search("search:view=titles", "search:apply=Apply");
    assertShows("<li value=\"1\">Lakes and Reservoirs</li>");
  }

  @Test
  public void aViewChangeKeepsTheUsersOwnBatchSizeNotAnotherUsers() throws Exception {
    page = client.get("/search.jsf");
    search("search:batch=10", "search:apply=Apply");
    // If the view kept the batch size of its last user, this user's view change would fall back to
    // 5 and show "(1 to 5)".
    new WebAppServer().get("/search.jsf"); // another user shows the same view with 5
    search("search:view=titles", "search:apply=Apply");
    assertShows("6 results (1 to 6)");
  }

  @Test
  public void isoTopicSearchesTopicCodes() throws Exception {
    page = client.get("/search.jsf");
    click("topics:5:topic");
    assertShows("3 results", "Lakes and Reservoirs", "Topic: Inland waters");
  }

  @Test
  public void initialTopicIsSelectedBeforeTheCriteriaKnowsItsSchema() {
    // No server here: the category file is set and an initial category with the ISO topic schema
    // is added before initValues, which must still succeed.
    SimpleCategoriesSearchCriteria topics = new SimpleCategoriesSearchCriteria();
    topics.setCategoryUrl("categories/iso-topics.xml");
    MDCategoryName inlandWaters = new MDCategoryName();
    inlandWaters.setSchema("http://www.isotc211.org/2005/resources/Codelist/gmxCodelists.xml#MD_TopicCategoryCode");
    inlandWaters.setId("inlandWaters");
    topics.getInitCategoryList().add(inlandWaters);
    assertTrue(topics.initValues());
  }

  @Test
  public void gazetteerSearchFindsPlaces() throws Exception {
    page = client.get("/search.jsf");
    // The gazetteer has to be chosen first; the keyword search then goes to it and finds the
    // place.
    search("search:gaz=Place names");
    search("search:k=durango", "search:go=Search");
    assertShows("1 results", "Durango");
  }

  @Test
  public void gazetteerStaysSearchableAfterASecondInit() throws Exception {
    // A context with a single gazetteer resource; calling init twice must leave it searchable as
    // that one gazetteer.
    WebContext context = new WebContext();
    AIMSMDResource gazetteer = new AIMSMDResource();
    gazetteer.addFunctionality("query", new AIMSMDGazQueryFunctionality());
    context.addResource("gazetteer", gazetteer);
    WebCatalog catalog = new WebCatalog();
    catalog.init(context);
    catalog.init(context);
    MDView view = new MDView();
    view.setReturnables(new ArrayList());
    catalog.invokeGetGazetteerRecords(null, view, null, null); // one gazetteer: no "only one" failure
  }

  @Test
  public void loginRefusesAWrongPasswordThenLogsInAndOut() throws Exception {
    // The GET gives this client the login form before it posts.
    client.get("/login.jsf");
    page = client.submit("/login.jsf", "login", "login:username=analyst", "login:password=wrong", "login:submit=Log in");
    assertShows("The user name or password was refused.");
    page = client.submit("/login.jsf", "login", "login:username=analyst", "login:password=secret", "login:submit=Log in");
    assertShows("analyst ", "Log out");
    // After logging out, the page offers Log in again and no longer names the user.
    click("logout");
    assertShows("Log in");
    assertFalse(page, page.contains("analyst"));
  }
}
