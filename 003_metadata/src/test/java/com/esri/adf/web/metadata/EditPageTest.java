package com.esri.adf.web.metadata;

import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** The edit page by HTTP: EditBean joined to its WebContext, a map tool run on the GIS stand-in. */
public class EditPageTest {

  private final WebAppServer client = new WebAppServer();

  @BeforeClass
  public static void startWebApp() throws Exception {
    WebAppServer.start();
  }

  @Test
  public void addPointToolAddsAndSelectsANewHydrant() throws Exception {
    client.get("/edit.jsf");
    String page = client.submit("/edit.jsf", "edit", "edit:version=WORK", "edit:startEditing=");
    assertTrue(page, page.contains("<span id=\"edit:window\">edit</span>"));
    // pixel 250 250 of the 500 x 500 image over 499900..501100: point 500500 5000500 on layer 0
    page = client.submit("/edit.jsf", "edit", "edit:layer=0", "edit:map:shape=250 250", "edit:map:tool=addPoint");
    assertTrue(page, page.contains("<span id=\"edit:size\">1</span>"));
    assertTrue(page, page.contains("<span id=\"edit:oid\">6</span>"));
    assertTrue(page, page.contains("<span id=\"edit:edits\">true</span>"));
  }
}
