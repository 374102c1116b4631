package com.esri.adf.web.metadata;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.plus.annotation.ContainerInitializer;
import org.eclipse.jetty.annotations.ServletContainerInitializersStarter;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;

import standin.mdserver.MetadataServer;

/**
 * The web application as web.xml joins it, in an embedded Jetty on a free port of this machine,
 * beside the stand-in metadata server, with a plain HTTP client that keeps the session cookie.
 */
public class WebAppServer {

  private static Server server;
  private static int port;

  private String cookie;
  private String page = "";

  public static synchronized void start() throws Exception {
    if (server != null) {
      return;
    }
    // the stand-in metadata server on a free port, named to the web application by an override of web.xml
    int mdPort = MetadataServer.start(0).getAddress().getPort();
    Path override = Files.createTempFile("override-web", ".xml");
    Files.writeString(override, "<web-app xmlns='http://xmlns.jcp.org/xml/ns/javaee' version='3.1'><context-param>"
        + "<param-name>metadataServer</param-name><param-value>http://127.0.0.1:" + mdPort
        + "</param-value></context-param></web-app>");
    server = new Server();
    ServerConnector connector = new ServerConnector(server);
    connector.setHost("127.0.0.1");
    connector.setPort(0);
    server.addConnector(connector);
    WebAppContext webapp = new WebAppContext(System.getProperty("webapp.dir", "src/main/webapp"), "/");
    webapp.addOverrideDescriptor(override.toString());
    webapp.setAttribute("org.eclipse.jetty.containerInitializers",
        List.of(new ContainerInitializer(new JettyJasperInitializer(), null)));
    // the tag libraries of the JSF implementation and of the stand-ins, which lie on the class path here
    webapp.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern",
        ".*/myfaces-impl-[^/]*\\.jar$|.*/stubs[^/]*\\.jar$|.*/stubs/target/classes/?$");
    webapp.addBean(new ServletContainerInitializersStarter(webapp), true);
    webapp.setParentLoaderPriority(true);
    server.setHandler(webapp);
    server.start();
    port = connector.getLocalPort();
  }

  public String get(String path) throws IOException {
    return request(path, null);
  }

  public String post(String path, String form) throws IOException {
    return request(path, form);
  }

  /**
   * Posts the form of the last page as a browser would: its ViewState, its text fields and the
   * chosen options of its menus, then the fields given as name=value pairs, which win.
   */
  public String submit(String path, String formId, String... fields) throws IOException {
    Map<String, String> form = new LinkedHashMap<>();
    form.put(formId, formId);
    form.put(formId + "_SUBMIT", "1");
    Matcher m = Pattern.compile("name=\"(javax.faces.ViewState|[^\"]*)\"[^>]*? value=\"([^\"]*)\"").matcher(page);
    while (m.find())
      if (m.group(0).contains("type=\"text\"") || m.group(1).equals("javax.faces.ViewState"))
        form.put(m.group(1), m.group(2).replace("&amp;", "&"));
    Matcher menu = Pattern.compile("<select [^>]*name=\"([^\"]*)\"[^>]*>(.*?)</select>", Pattern.DOTALL).matcher(page);
    while (menu.find()) {
      Matcher option = Pattern.compile("value=\"([^\"]*)\"( selected)?").matcher(menu.group(2));
      while (option.find())
        if (!form.containsKey(menu.group(1)) || null != option.group(2))
          form.put(menu.group(1), option.group(1));
    }
    for (String field : fields)
      form.put(field.substring(0, field.indexOf('=')), field.substring(field.indexOf('=') + 1));
    StringBuilder body = new StringBuilder();
    for (Map.Entry<String, String> e : form.entrySet())
      body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8))
          .append('=').append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
    return post(path, body.toString());
  }

  private String request(String path, String form) throws IOException {
    HttpURLConnection con = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
    con.setInstanceFollowRedirects(false);
    con.setRequestProperty("Connection", "close"); // each request on a connection of its own, as a new user's would be
    if (cookie != null) {
      con.setRequestProperty("Cookie", cookie);
    }
    if (form != null) {
      con.setDoOutput(true);
      con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
      con.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
    }
    for (String setCookie : con.getHeaderFields().getOrDefault("Set-Cookie", List.of())) {
      if (setCookie.startsWith("JSESSIONID")) {
        cookie = setCookie.split(";")[0];
      }
    }
    int status = con.getResponseCode();
    if (status == 302 || status == 303) {
      String location = con.getHeaderField("Location");
      return get(location.substring(location.indexOf('/', "http://".length())));
    }
    InputStream in = status < 400 ? con.getInputStream() : con.getErrorStream();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    if (in != null) {
      in.transferTo(out);
    }
    page = status + "\n" + out.toString(StandardCharsets.UTF_8);
    return page;
  }
}
