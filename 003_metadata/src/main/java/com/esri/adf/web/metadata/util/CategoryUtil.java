/*
 * Converts a category tree to and from XML made of nested category elements, whose label, id,
 * schema and facet attributes map to MDCategory fields. Parsing runs a SAX filter that keeps a
 * stack of open elements to link each new category to its parent, and it yields the root, or null
 * on any error. Writing walks the tree depth first and emits matching start and end events to an
 * XMLWriter. The main method fetches the root category of one service and saves it to a file named
 * from the resource digest.
 */
package com.esri.adf.web.metadata.util;

import com.esri.adf.web.data.WebContext;
import com.esri.adf.web.metadata.MDCategory;
import com.esri.adf.web.metadata.MetadataResource;
import com.esri.adf.web.metadata.aims.data.AIMSMDQueryFunctionality;
import com.esri.adf.web.metadata.aims.data.AIMSMDResource;
import com.esri.adf.web.metadata.data.MDCategoryImpl;
import com.esri.adf.web.metadata.search.MDCategoriesSearchCriteria;

import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.XMLFilterImpl;

public class CategoryUtil {
  private static final String TAG_CATEGORY = "category";
  private static final String ATT_ID = "id";
  private static final String ATT_LABEL = "label";
  private static final String ATT_FACET = "facet";
  private static final String ATT_SCHEMA = "schema";

  public static MDCategory parseCategories(MDCategoriesSearchCriteria category, InputStream in) {
    // All three overloads wrap their input in an InputSource and share one parse path, so each
    // returns null on a parse failure.
    return CategoryReader.parseCategories(category, new InputSource(in));
  }

  public static MDCategory parseCategories(MDCategoriesSearchCriteria category, Reader reader) {
    return CategoryReader.parseCategories(category, new InputSource(reader));
  }

  public static MDCategory parseCategories(MDCategoriesSearchCriteria category, String xml) {
    return CategoryReader.parseCategories(category, new InputSource(new StringReader(xml)));
  }

  public static String getServiceCategoryFile(MetadataResource resource) {
    // The name is the resource digest plus ".xml", so resources with equal digests share one file
    // name.
    return resource.getDigest() + ".xml";
  }

  public static void writeCategories(Writer writer, MDCategory category) throws IOException {
    XMLWriter xmlWriter = new XMLWriter(writer);
    try {
      xmlWriter.startDocument();

      writeCategory(xmlWriter, category);

      xmlWriter.endDocument();
    } catch (SAXException se) {
      // Only the message of the SAX error survives the conversion to IOException.
      throw new IOException(se.getMessage());
    }
  }

  /**
   * The facet flag is written only when true. A null label, id or schema is omitted.
   */
  private static void writeCategory(ContentHandler handler, MDCategory category) throws SAXException {
    AttributesImpl atts = new AttributesImpl();

    if (null != category.getLabel())
      atts.addAttribute("", ATT_LABEL, ATT_LABEL, "PCDATA", category.getLabel());
    if (null != category.getId())
      atts.addAttribute("", ATT_ID, ATT_ID, "PCDATA", category.getId());
    if (null != category.getSchema())
      atts.addAttribute("", ATT_SCHEMA, ATT_SCHEMA, "PCDATA", category.getSchema());
    if (category.isFacet())
      atts.addAttribute("", ATT_FACET, ATT_FACET, "PCDATA", "true");

    handler.startElement("", TAG_CATEGORY, TAG_CATEGORY, atts);
    atts.clear();

    // Each child is written between its parent's start and end tags, depth first, so nesting in
    // the output mirrors the tree.
    MDCategory[] children = category.getChildren();
    for (int i = 0; i < children.length; i++)
      writeCategory(handler, children[i]);

    handler.endElement("", TAG_CATEGORY, TAG_CATEGORY);
  }

  public static void main(String[] args) throws IOException {
    // Needs exactly two arguments, host and service name; any other count only prints the usage
    // line.
    if (2 != args.length) {
      System.out.println("useage: CatalogUtil <host> <servicename>");
    } else {
      String host = args[0];
      String serviceName = args[1];

      WebContext context = new WebContext();
      AIMSMDResource service = new AIMSMDResource();
      service.setHostName(host);
      service.setServiceName(serviceName);

      AIMSMDQueryFunctionality functionality = new AIMSMDQueryFunctionality();
      service.addFunctionality("query", functionality);
      service.init(context);
      MDCategory rootCategory = functionality.getRootCategory();

      String fileName = CategoryUtil.getServiceCategoryFile(service);
      FileWriter fileWriter = new FileWriter(fileName);
      try {
        CategoryUtil.writeCategories(fileWriter, rootCategory);
      } finally {
        fileWriter.close();
      }
      System.out.println("Categories saved to: " + fileName);
    }
  }

  private static class CategoryReader extends XMLFilterImpl {
    /**
     * Holds the categories whose start tag has been seen but whose end tag has not; the top of the
     * stack is the parent of the next category.
     */
    private Stack stack;
    /**
     * Set from a category that starts while the stack is empty; a later top-level category
     * replaces it.
     */
    public MDCategory rootCat;
    private final MDCategoriesSearchCriteria searchCriteria;

    private CategoryReader(MDCategoriesSearchCriteria searchCriteria) {
      this.stack = new Stack();
      this.rootCat = null;
      this.searchCriteria = searchCriteria;
    }

    /**
     * Any parse failure is printed and gives null, never a partial tree.
     */
    public static MDCategory parseCategories(MDCategoriesSearchCriteria searchCriteria, InputSource inputSource) {
      XMLReader reader = XMLUtil.createNewReader();

      CategoryReader handler = new CategoryReader(searchCriteria);
      // Making the reader the filter's parent means that parsing through the filter drives the
      // reader and routes its element events to the overrides below.
      handler.setParent(reader);

      try {
        handler.parse(inputSource);
      } catch (Exception e) {
        e.printStackTrace();
        return null;
      }

      return handler.getRootCategory();
    }

    public MDCategory getRootCategory() {
      return rootCat;
    }

    /**
     * Declared as returning boolean only so that it can sit as a branch of the facet ternary; it
     * always throws.
     */
    private boolean throwError(String text) throws SAXException {
      throw new SAXException(text);
    }

    @Override
    public void startElement(String uri, String localName, String name, Attributes attrs) throws SAXException {
      if (TAG_CATEGORY.equals(localName)) {
        final String attId = attrs.getValue(ATT_ID);
        final String attLabel = attrs.getValue(ATT_LABEL);
        final String attFacet = attrs.getValue(ATT_FACET);
        final String attSchema = attrs.getValue(ATT_SCHEMA);

        // A missing facet means false. "true" or "false" in any letter case is read as given, so
        // "TRUE" gives true. A value such as "yes" throws, which makes parseCategories return
        // null.
        final boolean isFacet = (null == attFacet) ?
            false :
            ("true".equalsIgnoreCase(attFacet)) ?
                true :
                ("false".equalsIgnoreCase(attFacet)) ?
                    false :
                    throwError("Illegal value for 'facet' attribute, found: " + attFacet);

        MDCategoryImpl category = new MDCategoryImpl(attId, attLabel, isFacet, attSchema);
        category.setSearchCriteria(this.searchCriteria);

        // Elements other than category are ignored, so a category inside them still attaches to
        // the nearest enclosing category.
        if (0 < stack.size()) {
          MDCategoryImpl parent = (MDCategoryImpl) stack.peek();
          parent.add(category);
          category.setParent(parent);
        } else
          rootCat = category;

        stack.push(category);
      }
    }

    @Override
    public void endElement(String uri, String localName, String name) throws SAXException {
      if (TAG_CATEGORY.equals(localName)) {
        // Pops only on category end tags, matching the push in startElement, so the stack depth
        // equals the current category nesting.
        stack.pop();
      }
    }
  }
}
