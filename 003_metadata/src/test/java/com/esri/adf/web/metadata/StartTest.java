/*
 * After the web app starts once for the class, a GET of the context root must answer 200 with the
 * catalog's rendered heading.
 */
package com.esri.adf.web.metadata;

import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class StartTest {

  @BeforeClass
  public static void startWebApp() throws Exception {
    WebAppServer.start();
  }

  @Test
  public void contextRootServesThePageRenderedByJsf() throws Exception {
    String page = new WebAppServer().get("/");
    assertTrue(page, page.startsWith("200"));
    assertTrue(page, page.contains("<h1>Metadata catalog</h1>"));
  }
}
