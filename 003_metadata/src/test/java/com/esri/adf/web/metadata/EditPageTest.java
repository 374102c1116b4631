package com.esri.adf.web.metadata;

import static org.junit.Assert.assertFalse;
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
    assertFalse(page, page.contains("edit:startEditing")); // no other version until Close
    // pixel 250 250 of the 500 x 500 image over 499900..501100: point 500500 5000500 on layer 0
    page = client.submit("/edit.jsf", "edit", "edit:layer=0", "edit:map:shape=250 250", "edit:map:tool=addPoint");
    assertTrue(page, page.contains("<span id=\"edit:size\">1</span>"));
    assertTrue(page, page.contains("<span id=\"edit:oid\">6</span>"));
    assertTrue(page, page.contains("<span id=\"edit:edits\">true</span>"));
  }

  @Test
  public void choosingALayerStartsAtItsFirstFeatureAndAFieldIndexMustBeANumber() throws Exception {
    client.get("/edit.jsf");
    client.submit("/edit.jsf", "edit", "edit:version=WORK", "edit:startEditing=");
    // one road (Mill Lane), then three hydrants and the last of them, index 2
    client.submit("/edit.jsf", "edit", "edit:layer=1", "edit:refresh=Choose");
    client.submit("/edit.jsf", "edit", "edit:map:shape=300 330, 420 380", "edit:map:tool=select");
    client.submit("/edit.jsf", "edit", "edit:layer=0", "edit:refresh=Choose");
    client.submit("/edit.jsf", "edit", "edit:map:shape=50 200, 280 420", "edit:map:tool=select");
    client.submit("/edit.jsf", "edit", "edit:lastOID=Last");
    String page = client.submit("/edit.jsf", "edit", "edit:layer=1", "edit:refresh=Choose");
    assertTrue(page, page.contains("<span id=\"edit:index\">0</span>") && page.contains("Mill Lane"));
    page = client.submit("/edit.jsf", "edit", "edit:attrIndex=NAME", "attrValue=X", "edit:updateAttribute=Update");
    assertTrue(page, page.contains("<ul><li>edit:attrIndex: ") && page.contains("<td>Mill Lane</td>"));
  }
}
