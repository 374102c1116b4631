// Stand-in for the metadata server: answers the client library's requests from the documents under mdserver/.
package standin.mdserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Each directory under mdserver/ is a service; each directory in it a folder (named by its
 * folder.xml; the root's folder.xml lists the users of a secured service), each other .xml file a
 * metadata document. Requests: GET ...?cmd=GetVersion, and POST .../servlet/com.esri.esrimap.Esrimap
 * ?ServiceName=NAME with an ARCXML request body (user and password by HTTP basic sign-in).
 * Replies: ARCXML/RESPONSE/METADATA holding one METADATA_DATASET per folder or document found.
 */
public class MetadataServer {
  static final String VERSION = "Version=9.2";

  private final Map<String, Service> services;

  MetadataServer(Map<String, Service> services) {
    this.services = services;
  }

  /** Usage: MetadataServer PORT (on 127.0.0.1). */
  public static void main(String[] args) throws Exception {
    HttpServer server = start(Integer.parseInt(args[0]));
    System.out.println("Metadata server on http://127.0.0.1:" + server.getAddress().getPort());
  }

  /** Starts a server on 127.0.0.1:port (0: any free port) serving the shipped services. */
  public static HttpServer start(int port) throws Exception {
    MetadataServer md = new MetadataServer(load());
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/", md::handle);
    server.start();
    return server;
  }

  static Map<String, Service> load() throws Exception {
    URI uri = MetadataServer.class.getClassLoader().getResource("mdserver").toURI();
    if ("jar".equals(uri.getScheme())) {
      try {
        FileSystems.newFileSystem(uri, Map.of());
      } catch (FileSystemAlreadyExistsException e) {
        // opened by an earlier start
      }
    }
    Map<String, Service> services = new TreeMap<>();
    for (Path dir : list(Path.of(uri))) {
      if (Files.isDirectory(dir)) {
        Service service = new Service(dir.getFileName().toString().replace("/", ""));
        service.read(dir, null, "");
        services.put(service.name, service);
      }
    }
    return services;
  }

  static List<Path> list(Path dir) throws IOException {
    try (Stream<Path> s = Files.list(dir)) {
      return s.sorted().collect(Collectors.toList());
    }
  }

  static Document parse(InputStream in) throws Exception {
    try (in) {
      return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
    }
  }

  void handle(HttpExchange ex) throws IOException {
    try {
      Map<String, String> query = query(ex.getRequestURI().getRawQuery());
      if ("GetVersion".equalsIgnoreCase(query.get("cmd"))) {
        reply(ex, HttpURLConnection.HTTP_OK, "text/plain", (VERSION + "\n").getBytes(StandardCharsets.UTF_8));
        return;
      }
      Service service = services.get(query.get("ServiceName"));
      if (null == service) {
        reply(ex, HttpURLConnection.HTTP_NOT_FOUND, "text/plain",
            ("No service " + query.get("ServiceName")).getBytes(StandardCharsets.UTF_8));
        return;
      }
      if (!service.admits(ex.getRequestHeaders().getFirst("Authorization"))) {
        ex.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"" + service.name + "\"");
        reply(ex, HttpURLConnection.HTTP_UNAUTHORIZED, "text/plain", "Sign-in required".getBytes(StandardCharsets.UTF_8));
        return;
      }
      Element get = (Element) parse(ex.getRequestBody()).getElementsByTagName("GET_METADATA").item(0);
      Document out = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
      Element arcxml = (Element) out.appendChild(out.createElement("ARCXML"));
      arcxml.setAttribute("version", "1.1");
      Element metadata = (Element) arcxml.appendChild(out.createElement("RESPONSE"))
          .appendChild(out.createElement("METADATA"));
      service.answer(first(get), metadata);
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      Transformer t = TransformerFactory.newInstance().newTransformer();
      t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
      t.transform(new DOMSource(out), new StreamResult(bytes));
      reply(ex, HttpURLConnection.HTTP_OK, "text/xml; charset=UTF-8", bytes.toByteArray());
    } catch (Exception e) {
      reply(ex, HttpURLConnection.HTTP_BAD_REQUEST, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
    }
  }

  static Element first(Element parent) {
    for (Node n = parent.getFirstChild(); null != n; n = n.getNextSibling())
      if (n instanceof Element)
        return (Element) n;
    throw new IllegalArgumentException("Empty request: " + parent.getTagName());
  }

  static Map<String, String> query(String raw) {
    Map<String, String> map = new HashMap<>();
    if (null != raw) {
      for (String pair : raw.split("&")) {
        int eq = pair.indexOf('=');
        if (0 < eq)
          map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
      }
    }
    return map;
  }

  static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
    ex.getResponseHeaders().set("Content-Type", type);
    ex.sendResponseHeaders(status, body.length);
    try (OutputStream out = ex.getResponseBody()) {
      out.write(body);
    }
  }

  /** Basic sign-in header "user:password" checked against the users listed; none listed: open. */
  static boolean admits(Map<String, String> users, String header) {
    if (users.isEmpty())
      return true;
    if (null == header || !header.startsWith("Basic "))
      return false;
    String pair = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
    int colon = pair.indexOf(':');
    return 0 < colon && pair.substring(colon + 1).equals(users.get(pair.substring(0, colon)));
  }
}
