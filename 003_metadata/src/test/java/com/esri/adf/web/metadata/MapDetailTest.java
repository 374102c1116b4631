package com.esri.adf.web.metadata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.esri.adf.web.aims.data.AIMSMapResource;
import com.esri.adf.web.data.WebContext;
import com.esri.adf.web.data.WebSession;
import com.esri.adf.web.metadata.templates.CatalogApp;
import com.esri.adf.web.metadata.templates.CatalogViewer;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

/** The map search page (map.jsp) and the record details page (detail.jsp) by HTTP. */
public class MapDetailTest {

  private final WebAppServer client = new WebAppServer();
  private String page;

  @BeforeClass
  public static void startWebApp() throws Exception {
    WebAppServer.start();
  }

  /** Submits the form of the last page with the fields given ("name=value"). */
  private void post(String form, String... fields) throws Exception {
    page = client.submit("/" + ("mapform".equals(form) ? "map" : form) + ".jsf", form, fields);
  }

  /** A map tool on the map page (the map search stays on). */
  private void tool(String tool, String shape, String... more) throws Exception {
    String[] fields = Arrays.copyOf(more, more.length + 3);
    fields[more.length] = "mapform:use=true";
    fields[more.length + 1] = "mapform:map:tool=" + tool;
    fields[more.length + 2] = "mapform:map:shape=" + shape;
    post("mapform", fields);
  }

  /** Presses the link ("details" or "zoom") of the row of the record named. */
  private void click(String name, String link) throws Exception {
    Matcher m = Pattern.compile(Pattern.quote(name) + "</td>.*?submitForm\\('(\\w+)','([^']*:" + link
        + ")',null,\\[\\['(\\w+)','([^']*)'", Pattern.DOTALL).matcher(page);
    assertTrue(page, m.find());
    post(m.group(1), m.group(1) + ":_idcl=" + m.group(2), m.group(3) + "=" + m.group(4), "mapform:use=true");
  }

  private String extent(String form) {
    Matcher m = Pattern.compile("id=\"" + form + ":map:extent\">([^<]*)<").matcher(page);
    assertTrue(page, m.find());
    return m.group(1);
  }

  @Test
  public void zoomInSearchesTheNewExtent() throws Exception {
    page = client.get("/map.jsf");
    assertEquals("-180.0 -90.0 180.0 90.0", extent("mapform"));
    assertTrue(page, page.contains("Rivers and Streams"));
    // the north-east quarter of the 400 x 300 image: only the world map meets it
    tool("zoomIn", "200 0, 400 150");
    assertEquals("0.0 0.0 180.0 90.0", extent("mapform"));
    assertTrue(page, page.contains("1 results"));
    assertFalse(page, page.contains("Rivers and Streams"));
  }

  @Test
  public void zoomOutGrowsByTheBoxRatioUpToTheFullExtentPanCentres() throws Exception {
    page = client.get("/map.jsf");
    tool("zoomIn", "100 75, 300 225");
    assertEquals("-90.0 -45.0 90.0 45.0", extent("mapform"));
    // the current map fits into the top-left quarter: twice as large, kept although beyond the full extent
    tool("zoomOut", "0 0, 200 150");
    assertEquals("-90.0 -135.0 270.0 45.0", extent("mapform"));
    // four times as large would pass the full extent's size: the full extent
    tool("zoomOut", "100 75, 300 225");
    assertEquals("-180.0 -90.0 180.0 90.0", extent("mapform"));
    tool("zoomIn", "100 75, 300 225");
    tool("pan", "300 75");
    assertEquals("-45.0 -22.5 135.0 67.5", extent("mapform"));
    post("mapform", "mapform:use=true", "mapform:full=Full extent");
    assertEquals("-180.0 -90.0 180.0 90.0", extent("mapform"));
  }

  @Test
  public void operatorAppliesToExtentsSmallerThanNineTenthsOfTheFullOne() throws Exception {
    page = client.get("/map.jsf");
    // 351 of 360 degrees wide: not sent, so the world map is found although not within it
    tool("zoomIn", "0 0, 390 300", "mapform:op=within");
    assertTrue(page, page.contains("World Base Map"));
    tool("zoomIn", "0 0, 200 150", "mapform:op=within");
    assertEquals("-180.0 0.0 -4.5 90.0", extent("mapform"));
    assertFalse(page, page.contains("World Base Map"));
    assertTrue(page, page.contains("Rivers and Streams"));
    post("mapform", "mapform:use=true", "mapform:op=overlaps", "mapform:go=Search");
    assertTrue(page, page.contains("World Base Map"));
  }

  @Test
  public void detailsShowTheRecordItsFolderAndPreviewAndZoomTheMap() throws Exception {
    page = client.get("/map.jsf");
    click("Railways", "details");
    assertTrue(page, page.contains("Active and abandoned rail lines"));
    assertTrue(page, page.contains("No preview"));
    click("Major Roads", "details");
    assertTrue(page, page.contains("<th>servicetype</th><td>wms</td>"));
    assertEquals("-180.0 -90.0 180.0 90.0", extent("detail"));
    assertTrue(page, page.contains("Railways</td>"));
    // roads is not among the map page's five results: fetched live
    post("detail", "detail:_idcl=detail:zoom", "zoomto=" + page.split("id=\"detail:selected\">")[1].split("<")[0]);
    assertEquals("-109.05 31.33 -103.0 37.0", extent("mapform"));
  }

  @Test
  public void previewRegistryBeyondTenDropsIdlePreviewsButNotTheNewOne() {
    CatalogApp app = new CatalogApp();
    CatalogViewer viewer = new CatalogViewer();
    viewer.setContext(new WebContext());
    viewer.getContext().setWebSession(new WebSession("s"));
    MDWebMapPreview[] previews = new MDWebMapPreview[11];
    for (int i = 0; i < previews.length; i++) {
      previews[i] = app.createPreviewMap(viewer, "r" + i, new AIMSMapResource());
      if (0 == i) {
        previews[0].getWebMap(); // read, so not idle
      }
    }
    assertTrue(previews[0].isValid());
    assertFalse(previews[1].isValid());
    assertNull(app.getPreviewMap(viewer, "r1"));
    assertSame(previews[10], app.getPreviewMap(viewer, "r10"));
    assertTrue(previews[10].isValid());
  }
}
