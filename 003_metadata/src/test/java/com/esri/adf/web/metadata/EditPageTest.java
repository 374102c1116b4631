package com.esri.adf.web.metadata;

import static org.junit.Assert.assertTrue;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

/** The edit page by HTTP: EditBean joined to its WebContext, a map tool run on the GIS stand-in. */
public class EditPageTest {

  private final WebAppServer client = new WebAppServer();
  private String page;

  @BeforeClass
  public static void startWebApp() throws Exception {
    WebAppServer.start();
  }

  /** Posts the page's form with the version chosen, the ViewState of the last page and the fields given. */
  private void post(String fields) throws Exception {
    Matcher m = Pattern.compile("javax.faces.ViewState\"[^>]*value=\"([^\"]*)\"").matcher(page);
    assertTrue(page, m.find());
    page = client.post("/edit.jsf", "edit=edit&edit_SUBMIT=1&edit%3Aversion=WORK&javax.faces.ViewState="
        + URLEncoder.encode(m.group(1), StandardCharsets.UTF_8) + "&" + fields);
  }

  @Test
  public void addPointToolAddsAndSelectsANewHydrant() throws Exception {
    page = client.get("/edit.jsf");
    post("edit%3AstartEditing=");
    assertTrue(page, page.contains("<span id=\"edit:window\">edit</span>"));
    // pixel 250 250 of the 500 x 500 image over 499900..501100: point 500500 5000500 on layer 0
    post("edit%3Alayer=0&edit%3Amap%3Ashape=250+250&edit%3Amap%3Atool=addPoint");
    assertTrue(page, page.contains("<span id=\"edit:size\">1</span>"));
    assertTrue(page, page.contains("<span id=\"edit:oid\">6</span>"));
    assertTrue(page, page.contains("<span id=\"edit:edits\">true</span>"));
  }
}
