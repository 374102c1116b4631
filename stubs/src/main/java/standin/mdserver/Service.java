// Stand-in for the metadata server: one service, its folders and documents, and the searches on them.
package standin.mdserver;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class Service {
  /** foldermask bits. */
  static final int FOLDERS = 2;
  static final int DOCUMENTS = 4;

  final String name;
  final Map<String, String> users = new HashMap<>();
  /** A service whose sign-in is optional admits requests without one, but checks those that have one. */
  boolean optional;
  final List<Item> items = new ArrayList<>();
  final Map<String, Item> byId = new HashMap<>();
  Item root;

  Service(String name) {
    this.name = name;
  }

  /** A folder (doc null) or a metadata document. */
  static class Item {
    String docid;
    String name;
    Item parent;
    Element doc;
    String text;
    double[] box; // west, south, east, north
  }

  boolean admits(String header) {
    return (optional && null == header) || MetadataServer.admits(users, header);
  }

  /** Reads a folder directory; docids are made from the service name and the file's path. */
  void read(Path dir, Item parent, String path) throws Exception {
    Element folder = MetadataServer.parse(Files.newInputStream(dir.resolve("folder.xml"))).getDocumentElement();
    Item item = add(path, folder.getAttribute("name"), parent, null);
    if (null == parent) {
      root = item;
      optional = "optional".equals(folder.getAttribute("signin"));
      NodeList list = folder.getElementsByTagName("user");
      for (int i = 0; i < list.getLength(); i++) {
        Element user = (Element) list.item(i);
        users.put(user.getAttribute("name"), user.getAttribute("password"));
      }
    }
    for (Path p : MetadataServer.list(dir)) {
      String file = p.getFileName().toString().replace("/", "");
      if (Files.isDirectory(p))
        read(p, item, path + "/" + file);
      else if (file.endsWith(".xml") && !"folder.xml".equals(file)) {
        Element doc = MetadataServer.parse(Files.newInputStream(p)).getDocumentElement();
        Item d = add(path + "/" + file, value(doc, "metadata/idinfo/citation/citeinfo/title"), item, doc);
        d.text = words(doc.getTextContent());
        String[] sides = {"westbc", "southbc", "eastbc", "northbc"};
        d.box = new double[4];
        for (int i = 0; i < 4; i++)
          d.box[i] = Double.parseDouble(value(doc, "metadata/idinfo/spdom/bounding/" + sides[i]));
      }
    }
  }

  private Item add(String path, String label, Item parent, Element doc) {
    Item item = new Item();
    item.docid = "{" + UUID.nameUUIDFromBytes((name + ":" + path).getBytes(StandardCharsets.UTF_8))
        .toString().toUpperCase(Locale.ROOT) + "}";
    item.name = label;
    item.parent = parent;
    item.doc = doc;
    items.add(item);
    byId.put(item.docid, item);
    return item;
  }

  /** The text of the first node at the path from the document, "" when none. */
  static String value(Element doc, String path) {
    List<String> v = values(doc, path, null);
    return v.isEmpty() ? "" : v.get(0).trim();
  }

  /** Texts (or the attribute's values) of the nodes at the path from the document root. */
  static List<String> values(Element doc, String path, String attribute) {
    try {
      NodeList nodes = (NodeList) XPathFactory.newInstance().newXPath()
          .evaluate("/" + path, doc.getOwnerDocument(), XPathConstants.NODESET);
      List<String> list = new ArrayList<>();
      for (int i = 0; i < nodes.getLength(); i++) {
        Node n = nodes.item(i);
        if (null == attribute)
          list.add(n.getTextContent());
        else if (n instanceof Element && ((Element) n).hasAttribute(attribute))
          list.add(((Element) n).getAttribute(attribute));
      }
      return list;
    } catch (Exception e) {
      throw new IllegalArgumentException("Bad tag: " + path, e);
    }
  }

  /** Lower case, runs of white space as one blank. */
  static String words(String s) {
    return s.toLowerCase(Locale.ROOT).replaceAll("\\s+", " ").trim();
  }

  /** Answers one request element into the reply's METADATA element. */
  void answer(Element request, Element out) {
    switch (request.getTagName()) {
      case "GET_ROOT_FOLDER":
        write(out, root, false, false);
        break;
      case "GET_METADATA_DOCUMENT":
        Item item = byId.get(request.getAttribute("docid"));
        if (null != item && null != item.doc)
          write(out, item, true, true);
        break;
      case "SEARCH_METADATA":
        boolean full = "true".equals(request.getAttribute("fulloutput"));
        boolean thumbnail = full || "true".equals(request.getAttribute("thumbnail"));
        for (Item hit : search(request))
          write(out, hit, full, thumbnail);
        break;
      default:
        throw new IllegalArgumentException("Unknown request: " + request.getTagName());
    }
  }

  /** Items of the foldermask (default all) meeting every criterion, sorted, then paged. */
  List<Item> search(Element request) {
    int mask = number(request, "foldermask", FOLDERS | DOCUMENTS);
    List<Item> hits = new ArrayList<>();
    for (Item item : items)
      if (0 != (mask & (null == item.doc ? FOLDERS : DOCUMENTS)) && matches(request, item))
        hits.add(item);
    Element envelope = null;
    NodeList env = request.getElementsByTagName("ENVELOPE");
    if (0 < env.getLength())
      envelope = (Element) env.item(0);
    List<String> words = new ArrayList<>();
    NodeList full = request.getElementsByTagName("FULLTEXT");
    for (int i = 0; i < full.getLength(); i++)
      words.add(words(((Element) full.item(i)).getAttribute("word")));
    Comparator<Item> order = null;
    for (String key : new String[] {request.getAttribute("sort"), request.getAttribute("sort2")}) {
      if (!key.isEmpty()) {
        Comparator<Item> c = order(key, null == envelope ? null : box(envelope), words);
        order = null == order ? c : order.thenComparing(c);
      }
    }
    if (null != order)
      hits.sort(order);
    int start = Math.min(number(request, "startresult", 0), hits.size());
    int count = Math.min(number(request, "maxresults", hits.size()), hits.size() - start);
    return hits.subList(start, start + count);
  }

  static int number(Element e, String attribute, int otherwise) {
    return e.hasAttribute(attribute) ? Integer.parseInt(e.getAttribute(attribute)) : otherwise;
  }

  /** A SEARCH_METADATA group: "or" needs one criterion met, else ("and", none given) all. */
  boolean matches(Element group, Item item) {
    boolean any = "or".equals(group.getAttribute("operator"));
    for (Node n = group.getFirstChild(); null != n; n = n.getNextSibling()) {
      if (n instanceof Element && any == test((Element) n, item))
        return any;
    }
    return !any;
  }

  boolean test(Element c, Item item) {
    switch (c.getTagName()) {
      case "SEARCH_METADATA":
        return matches(c, item);
      case "SUBSET":
        return subset(c.getAttribute("type"), byId.get(c.getAttribute("docid")), item);
      case "ENVELOPE":
        return null != item.doc && spatial(c.getAttribute("spatialoperator"), box(c), item.box);
      case "UPDATED":
        String date = digits(value(item, "metadata/metainfo/metd"));
        return !date.isEmpty() && (!c.hasAttribute("after") || date.compareTo(digits(c.getAttribute("after"))) >= 0)
            && (!c.hasAttribute("before") || date.compareTo(digits(c.getAttribute("before"))) <= 0);
      case "DOCUMENTINFO":
        return c.getAttribute("content").equals(value(item, "metadata/distinfo/resdesc"));
      case "FULLTEXT":
        return null != item.doc && item.text.contains(words(c.getAttribute("word")));
      case "TAGTEXT":
        if (null != item.doc)
          for (String v : values(item.doc, c.getAttribute("tag"), attribute(c)))
            if (words(v).contains(words(c.getAttribute("word"))))
              return true;
        return false;
      case "TAGVALUE":
        if (null != item.doc)
          for (String v : values(item.doc, c.getAttribute("tag"), attribute(c)))
            if (compare(c, v.trim()))
              return true;
        return false;
      default:
        throw new IllegalArgumentException("Unknown criterion: " + c.getTagName());
    }
  }

  static String value(Item item, String path) {
    return null == item.doc ? "" : value(item.doc, path);
  }

  static String attribute(Element c) {
    return c.hasAttribute("attribute") ? c.getAttribute("attribute") : null;
  }

  static String digits(String date) {
    return date.replaceAll("[^0-9]", "");
  }

  /** children: in the folder; descendants: anywhere below it; siblings: same folder as it, not it. */
  static boolean subset(String type, Item folder, Item item) {
    if (null == folder)
      return false;
    switch (type) {
      case "children":
        return item.parent == folder;
      case "descendants":
        for (Item p = item.parent; null != p; p = p.parent)
          if (p == folder)
            return true;
        return false;
      case "siblings":
        return item != folder && null != item.parent && item.parent == folder.parent;
      default:
        throw new IllegalArgumentException("Unknown subset type: " + type);
    }
  }

  static boolean compare(Element c, String text) {
    double v;
    try {
      v = Double.parseDouble(text);
    } catch (NumberFormatException e) {
      return false;
    }
    String[] ops = {"equalto", "greaterthan", "greaterthanorequalto", "lessthan", "lessthanorequalto", "notequalto"};
    for (int i = 0; i < ops.length; i++) {
      if (c.hasAttribute(ops[i])) {
        int cmp = Double.compare(v, Double.parseDouble(c.getAttribute(ops[i])));
        boolean[] ok = {0 == cmp, 0 < cmp, 0 <= cmp, 0 > cmp, 0 >= cmp, 0 != cmp};
        return ok[i];
      }
    }
    throw new IllegalArgumentException("TAGVALUE without a comparison");
  }

  static double[] box(Element e) {
    return new double[] {Double.parseDouble(e.getAttribute("minx")), Double.parseDouble(e.getAttribute("miny")),
        Double.parseDouble(e.getAttribute("maxx")), Double.parseDouble(e.getAttribute("maxy"))};
  }

  static double area(double[] b) {
    return Math.max(0, b[2] - b[0]) * Math.max(0, b[3] - b[1]);
  }

  static double[] intersection(double[] a, double[] b) {
    return new double[] {Math.max(a[0], b[0]), Math.max(a[1], b[1]), Math.min(a[2], b[2]), Math.min(a[3], b[3])};
  }

  static boolean inside(double[] b, double[] q) {
    return b[0] >= q[0] && b[1] >= q[1] && b[2] <= q[2] && b[3] <= q[3];
  }

  /**
   * q: the searched box, b: the record's. within: b inside q; overlaps: they meet; overlaps2: at
   * least half of b inside q; fuzzywithin: b inside q grown by a tenth of its size on each side;
   * fuzzyequals: each side of b within a tenth of q's size from q's.
   */
  static boolean spatial(String op, double[] q, double[] b) {
    double dx = (q[2] - q[0]) / 10;
    double dy = (q[3] - q[1]) / 10;
    double[] i = intersection(q, b);
    switch (op) {
      case "within":
        return inside(b, q);
      case "overlaps":
        return i[0] <= i[2] && i[1] <= i[3];
      case "overlaps2":
        return i[0] <= i[2] && i[1] <= i[3] && area(i) >= area(b) / 2;
      case "fuzzywithin":
        return inside(b, new double[] {q[0] - dx, q[1] - dy, q[2] + dx, q[3] + dy});
      case "fuzzyequals":
        return Math.abs(b[0] - q[0]) <= dx && Math.abs(b[2] - q[2]) <= dx
            && Math.abs(b[1] - q[1]) <= dy && Math.abs(b[3] - q[3]) <= dy;
      default:
        throw new IllegalArgumentException("Unknown spatial operator: " + op);
    }
  }

  /**
   * name, contenttype, date: ascending; date_desc: newest first; relevance: most full-text words
   * found first; global_area: smallest box first; local_area: largest part inside the searched box
   * first (no box searched: as global_area). Folders last where they have no value.
   */
  static Comparator<Item> order(String key, double[] q, List<String> words) {
    switch (key) {
      case "name":
        return Comparator.comparing(item -> item.name.toLowerCase(Locale.ROOT));
      case "relevance":
        return Comparator.comparingInt(item -> -score(item, words));
      case "contenttype":
        return Comparator.comparing(item -> null == item.doc ? "\uffff" : value(item, "metadata/distinfo/resdesc"));
      case "date":
        return Comparator.comparing(item -> null == item.doc ? "99999999" : digits(value(item, "metadata/metainfo/metd")));
      case "date_desc":
        return Comparator.comparing(item -> digits(value(item, "metadata/metainfo/metd")), Comparator.reverseOrder());
      case "global_area":
        return Comparator.comparingDouble(item -> null == item.doc ? Double.MAX_VALUE : area(item.box));
      case "local_area":
        if (null == q)
          return order("global_area", null, words);
        return Comparator.comparingDouble(item -> null == item.doc ? 0 : -area(intersection(q, item.box)));
      default:
        throw new IllegalArgumentException("Unknown sort: " + key);
    }
  }

  /** How often the words occur in the item's text. */
  static int score(Item item, List<String> words) {
    int n = 0;
    if (null != item.doc)
      for (String w : words)
        for (int at = item.text.indexOf(w); !w.isEmpty() && at >= 0; at = item.text.indexOf(w, at + 1))
          n++;
    return n;
  }

  /** One METADATA_DATASET: name and docid; for documents also the fields of the results list. */
  static void write(Element out, Item item, boolean full, boolean thumbnail) {
    Element e = (Element) out.appendChild(out.getOwnerDocument().createElement("METADATA_DATASET"));
    e.setAttribute("name", item.name);
    e.setAttribute("docid", item.docid);
    if (null == item.doc)
      return;
    String[] sides = {"westbc", "southbc", "eastbc", "northbc"};
    for (int i = 0; i < 4; i++)
      e.setAttribute(sides[i], String.valueOf(item.box[i]));
    e.setAttribute("updated", value(item, "metadata/metainfo/metd"));
    e.setAttribute("content", value(item, "metadata/distinfo/resdesc"));
    e.setAttribute("onlink", value(item, "metadata/idinfo/citation/citeinfo/onlink"));
    for (String a : new String[] {"servicetype", "server", "service"})
      for (String v : values(item.doc, "metadata/preview", a))
        e.setAttribute(a, v);
    String browse = value(item, "metadata/idinfo/browse/browsen");
    if (thumbnail && !browse.isEmpty())
      e.setAttribute("thumbnail", browse);
    if (full)
      e.appendChild(out.getOwnerDocument().importNode(item.doc, true));
  }
}
