/*
 * Collects search-builder events into stacks and fields, then turns them into one ArcXML
 * GET_METADATA request string for an ArcIMS metadata server. The event methods check each event,
 * throwing MDSearchBuilderException for combinations the request cannot express. Each event is
 * stored either at top level or inside the single open any/all sub-clause. endBuild writes the
 * stored parts through an XMLWriter in a fixed order. It then wraps them either as a
 * SEARCH_METADATA query, whose opening tag getSearchMetadata derives from the page, returnables
 * and server version, or as a single-document fetch. getProduct returns the result; reset clears
 * per-query state between queries, while endBuild empties only the stacks it pops.
 */
package com.esri.adf.web.metadata.aims.data;

import com.esri.adf.web.metadata.MDCategory;
import com.esri.adf.web.metadata.MDPage;
import com.esri.adf.web.metadata.MDQueryFunctionality;
import com.esri.adf.web.metadata.MDSearchBuildable;
import com.esri.adf.web.metadata.MDSearchBuilderException;
import com.esri.adf.web.metadata.MetadataResource;
import com.esri.adf.web.metadata.data.AMDSearchBuilder;
import com.esri.adf.web.metadata.data.MDReturnables;
import com.esri.adf.web.metadata.data.WebExtentOp;
import com.esri.adf.web.metadata.search.builder.BuilderAtom;
import com.esri.adf.web.metadata.search.builder.BuilderSubClause;
import com.esri.adf.web.metadata.search.builder.FullText;
import com.esri.adf.web.metadata.search.builder.XpathText;
import com.esri.adf.web.metadata.search.builder.XpathValue;
import com.esri.adf.web.metadata.search.data.MapSearchCriteria;
import com.esri.adf.web.metadata.util.KeyphraseTokenizer;
import com.esri.adf.web.metadata.util.XMLWriter;
import com.esri.adf.web.metadata.util.XMLWriterUtil;

import java.io.Serializable;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.logging.Logger;

import org.xml.sax.ContentHandler;

/**
 * Builds ArcIMS Metadata Server GET_METADATA request documents from search builder events.
 */
public class AIMSMDSearchBuilder extends AMDSearchBuilder implements Serializable
{
    private static final long serialVersionUID = 1L;
    private static final Logger logger = Logger.getLogger(AIMSMDSearchBuilder.class.getName());

    /**
     * Category schema identifiers that categoryText and both categories overloads compare against
     * to decide how an event is stored; a schema outside the cases each method handles makes it
     * throw.
     */
    public static final String SCHEMA_AIMSMD_FOLDER = "urn:x-esri:specification:ServiceType:ArcIMS:Metadata:Folder";
    public static final String SCHEMA_AIMDMD_CONTENT_TYPE = "urn:x-esri:specification:ServiceType:ArcIMS:Metadata:Dataset:content";
    public static final String SCHEMA_AIMDMD_SUBSET = "urn:x-esri:specification:ServiceType:ArcIMS:Metadata:Subset";
    public static final String SCHEMA_AIMDMD_DATASET = "urn:x-esri:specification:ServiceType:ArcIMS:Metadata:Dataset";
    public static final String SCHEMA_AIMDMD_UPDATED = "urn:x-esri:specification:ServiceType:ArcIMS:Metadata:Dataset:updated";

    /**
     * Set by the first envelope event so that a second one throws; envelope holds the extent that
     * endBuild may write.
     */
    private boolean hasEnvelope = false;
    private WebExtentOp envelope = null;
    /**
     * Top-level folder categories, written in insertion order (read by index, not popped) as
     * SUBSET elements; subsetIsAnd holds the single and/or operator for all of them.
     */
    private final Stack<MDCategory> subsetList = new Stack<MDCategory>();
    /**
     * Content-type categories; endBuild pops them, so they are written last-added first.
     */
    private final Stack<MDCategory> docinfoList = new Stack<MDCategory>();
    /**
     * Top-level full-text atoms, popped in endBuild and so written in reverse order of arrival.
     */
    private final Stack<FullText> fullTextList = new Stack<FullText>();
    /**
     * Top-level xpath atoms, also popped in reverse order, after all full-text atoms.
     */
    private final Stack<BuilderAtom> xpathList = new Stack<BuilderAtom>();
    /**
     * Finished non-empty sub-clauses, written after every top-level atom.
     */
    private final Stack<BuilderSubClause> subClauseList = new Stack<BuilderSubClause>();
    /**
     * Dataset categories from the sibling relation, written in insertion order as SUBSET elements
     * of type siblings.
     */
    private final Stack<MDCategory> siblingList = new Stack<MDCategory>();
    /**
     * Holds at most one dataset category; when non-empty the request becomes a fetch of that one
     * document, and every other stored part is left out of the body.
     */
    private final Stack<MDCategory> fetchDocumentList = new Stack<MDCategory>();
    
    /**
     * Fixed by the first non-empty folder categories call; reset does not clear it, but the next
     * first folder call overwrites it.
     */
    private boolean subsetIsAnd = false;
    /**
     * Bounds from UPDATED category events, passed through unchanged as the after and before
     * attributes.
     */
    private String updatedAfter = null;
    private String updatedBefore = null;

    /**
     * Non-null only between startAny/startAll and the matching end call; while set, atoms go into
     * it instead of the top-level stacks.
     */
    private BuilderSubClause subClause = null;          // Current sub-clause
    
    private static final int REQUEST_TYPE_GET_RECORDS = 1;
    private static final int REQUEST_TYPE_GET_RECORD_BY_ID = 2;
    /**
     * Switched to REQUEST_TYPE_GET_RECORD_BY_ID when a dataset category arrives; endBuild picks
     * the request wrapper from it.
     */
    private int requestType = REQUEST_TYPE_GET_RECORDS;

    private static final String PROLOG = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"; // <?xml ...?>
    /**
     * endBuild places the search header after this and closes with END, so the tags opened here
     * must match those closed there.
     */
    private static final String BEGIN = "<ARCXML version=\"1.1\"><REQUEST><GET_METADATA>"; // ARCXML-thru-GET_METADATA
    private static final String END = "</GET_METADATA></REQUEST></ARCXML>"; // /GET_METADATA-thru-/ARCXML
    private static final String GETBYID_PRE; // GET_METADATA_DOCUMENT is inside of here
    private static final String GETBYID_POST;
    
    /**
     * GETBYID_PRE always begins with the prolog whatever writeProlog says, unlike the search
     * request, which checks the flag.
     */
    static
    {
        // Static creation of the pieces of the GET_RECORD_BY_ID document.
        StringBuffer buffer = new StringBuffer(256); // size approx. for each below

        buffer.append(PROLOG);
        buffer.append("<ARCXML version=\"1.1\">");
        buffer.append(" <REQUEST>");
        buffer.append("  <GET_METADATA>");
        GETBYID_PRE = buffer.toString();
        // Emptying the buffer lets it be reused for the closing half.
        buffer.setLength(0);

        buffer.append("  </GET_METADATA>");
        buffer.append(" </REQUEST>");
        buffer.append("</ARCXML>");

        GETBYID_POST = buffer.toString();
    }

    /**
     * Clears per-query state, including functionality; rootDocId, mdPage, mdReturnables,
     * writeProlog and message keep their values, so a search built after this call needs
     * functionality set again, as the four-argument reset does.
     */
    public void reset()
    {
        this. envelope = null;
        this.hasEnvelope = false;
        this.subsetList.clear();
        this.docinfoList.clear();
        this.fullTextList.clear();
        this.xpathList.clear();
        this.siblingList.clear();
        this.fetchDocumentList.clear();
        this.subClauseList.clear();
        this.subClause = null;
        this.updatedAfter = null;
        this.updatedBefore = null;
        this.functionality = null;
        this.requestType = REQUEST_TYPE_GET_RECORDS;
    }

    /**
     * Starts a new query: clears state, then installs the functionality, page and returnables that
     * getSearchMetadata reads; searchTree is not stored.
     */
    public void reset(
            MDQueryFunctionality functionality,
            MDPage mdPage,
            MDSearchBuildable searchTree,
            MDReturnables mdReturnables)
    {
        reset();
        this.functionality = functionality;
        this.mdPage = mdPage;
        this.mdReturnables = mdReturnables;
    }

    /**
     * Supplies the metadata resource whose server version getSearchMetadata checks, and also the
     * folder mask when it is an AIMSMDQueryFunctionality.
     */
    private MDQueryFunctionality functionality = null;
    
    // The MDPage specifies what the "slice" of the query result will be returned to us.
    // Basically, how many rows we're going to get.
    private MDPage mdPage = null;
    
    // The MDReturnables defines what kind of data we want back about each result from
    // the server, transfer quantity.
    private MDReturnables mdReturnables = null;
        
    /**
     * Transient, so it is not serialized; endBuild creates a fresh XMLWriter for each build, and
     * every write method sends its output through this field.
     */
    private transient ContentHandler contentHandler = null;

    @Override
    public Object getProduct()
    {
        // Null until endBuild has run, and after a build with an invalid sort.
        return this.message;
    }
    
    /**
     * Last request built by endBuild; reset does not clear it.
     */
    private String message = null;
    
    public boolean isWriteProlog() {
      return writeProlog;
    }

    public void setWriteProlog(boolean wProlog) {
      writeProlog = wProlog;
    }
    
    /**
     * When false, only the search request leaves out the XML declaration; the by-id request always
     * includes it.
     */
    private boolean writeProlog = true;
    
    /**
     * Called at the end of the building phase.
     */
    @Override
    public void endBuild()
    {
        // The body goes to its own writer; the header and closing tags are added around this text
        // once the body is complete.
        StringWriter writer = new StringWriter();
        this.contentHandler = new XMLWriter(writer);

        // A dataset category takes over the whole request: none of the search parts in the else
        // branch are written, even if they were collected.
        if (!fetchDocumentList.isEmpty()) {
            String fetchDocument = fetchDocumentList.get(0).getId();
            // Braces are added unless the id already starts with one: ABC becomes {ABC}, {ABC} is
            // kept, and A{B} becomes {A{B}}.
            if (0 != fetchDocument.indexOf('{')) {
                fetchDocument = '{' + fetchDocument + '}';
            }
            addAttribute("docid", fetchDocument);
            startEmptyElement(contentHandler, "GET_METADATA_DOCUMENT");
        } else {
            // The envelope is skipped when AIMSMDQueryFunctionality.envIsDefault accepts it, so no
            // ENVELOPE element is sent in that case.
            if (null != envelope && !AIMSMDQueryFunctionality.envIsDefault(this.envelope)) {
                addAttribute("minx", this.envelope.getMinX());
                addAttribute("miny", this.envelope.getMinY());
                addAttribute("maxx", this.envelope.getMaxX());
                addAttribute("maxy", this.envelope.getMaxY());

                // An operator of -1 is replaced with the MapSearchCriteria default on the stored
                // object itself, which is the one passed to envelope, before its string form is
                // written.
                if (-1 == this.envelope.getSpatialOperator())
                    this.envelope.setSpatialOperator(MapSearchCriteria.getDefaultOperator());
                addAttribute("spatialoperator", this.envelope.getOpAsString());

                startEmptyElement(contentHandler, "ENVELOPE");
            }

            // The body order is fixed: envelope, folder subsets, siblings, UPDATED, content types,
            // full text, xpath atoms, then sub-clauses.
            if (!subsetList.isEmpty())
                writeSubset(this.subsetList, this.subsetIsAnd);
            
            if (!siblingList.isEmpty())
                writeSibling(siblingList);

            if (null != updatedAfter || null != updatedBefore)
                writeUpdated(updatedBefore, updatedAfter);
            
            // All content-type categories share one or-group; popping writes them in reverse order
            // of arrival and leaves the stack empty.
            if (!docinfoList.isEmpty()) {
                addAttribute("operator", "or");
                startElement(contentHandler, "SEARCH_METADATA");
                while (!docinfoList.isEmpty()) {
                    MDCategory category = docinfoList.pop();
                    writeContentType(category);
                }
                endElement(contentHandler, "SEARCH_METADATA");
            }

            // Each popped atom writes itself through the outer write methods, so these loops also
            // empty their stacks.
            while (!fullTextList.isEmpty())
                writeFullText(fullTextList.pop());
            
            // Flush the search builder atoms; subclauses are written in the next block
            while (!xpathList.isEmpty())
                xpathList.pop().write();
            
            // Done building tree, write out the subclauses last
            while (!subClauseList.isEmpty())
                writeSubClause(subClauseList.pop());
        }

        // Formulate the document
        String builtDocument = writer.toString();

        // For a search, the text is the header, which ends in an open SEARCH_METADATA tag, then
        // the body, then that tag's closing tag and END.
        if (REQUEST_TYPE_GET_RECORDS == requestType) {
            String searchMetadata = this.getSearchMetadata();
            // An invalid sort gives no header, and so no request.
            this.message = (null == searchMetadata) ? null : searchMetadata + builtDocument + "</SEARCH_METADATA>" + END;
        } else if (REQUEST_TYPE_GET_RECORD_BY_ID == requestType) {
            this.message = GETBYID_PRE + builtDocument + GETBYID_POST;
        } else {
            throw new MDSearchBuilderException("Unknown query builder state!");
        }
    }

    /**
     * Returns the request start up to the opening SEARCH_METADATA element,
     * or null for an invalid sort.
     */
    private String getSearchMetadata()
    {
        // The resource supplies the server major and minor version used for the thumbnail decision
        // below.
        MetadataResource metadataResorce = this.functionality.getMetadataResorce();

        StringWriter writer = new StringWriter();
        XMLWriter xmlWriter = new XMLWriter(writer);
        // Header attributes are collected in this separate XMLWriterUtil and placed on the
        // SEARCH_METADATA start tag, apart from the builder's own addAttribute calls used for the
        // body.
        XMLWriterUtil util = new XMLWriterUtil();

        if (this.writeProlog)
            writer.write(PROLOG);

        writer.write(BEGIN);

        // get page info
        long startResult = this.mdPage.getRequestStart();
        // The page values pass through unchanged as maxresults and startresult.
        long maxResults  = this.mdPage.getRequestResults();
        
        // Set attributes.
        util.addAttribute("maxresults", maxResults);
        util.addAttribute("startresult", startResult);

        // foldermask is sent only for the ArcIMS functionality, and only when its mask is not -1.
        if (this.functionality instanceof AIMSMDQueryFunctionality) {
            int resultObjectMask = ((AIMSMDQueryFunctionality)this.functionality).getResultObjectMask();
            if (-1 != resultObjectMask)
                util.addAttribute("foldermask", resultObjectMask);
        }

        // Each sort key must be one of the seven isValidSort values; any other value is logged and
        // stops header building, so the whole request is abandoned rather than sent without that
        // sort.
        if (null != this.mdPage.getSort1()) {
            String s = this.mdPage.getSort1();
            if (!isValidSort(s)) {
                logger.severe("Invalid sort, found '" + s + "'");
                return null;
            }
            util.addAttribute("sort", s);
        }

        if (null != this.mdPage.getSort2()) {
            String s = this.mdPage.getSort2();
            if (!isValidSort(s)) {
                logger.severe("Invalid sort, found '" + s + "'");
                return null;
            }
            util.addAttribute("sort2", s);
        }

        // fulloutput ends up true when any of these holds: the GND feature, the Document feature,
        // or a thumbnail wanted from a server too old for the thumbnail attribute.
        boolean fullOutput = false;
        boolean gandr = mdReturnables.getFeature("urn:x-esri:specification:ServiceType:ArcIMS:Metadata:Dataset:GND");
        // A summary element set always asks for thumbnails, even without the Thumbnail feature.
        boolean brief = "summary".equals(mdReturnables.getElementSet());
        boolean getThumbnail = mdReturnables.getFeature("urn:x-esri:specification:ServiceType:ArcIMS:Metadata:Dataset:Thumbnail");
        getThumbnail = (getThumbnail || brief);
        fullOutput = fullOutput || gandr;
        
        // check the server versions
        {
            int major = metadataResorce.getMajorVersion();
            int minor = metadataResorce.getMinorVersion();
            // Only a server of version 9.2 or later gets an explicit thumbnail flag, so 9.2 and
            // 10.0 qualify and 9.1 does not.
            boolean newServer = (9 < major) || ((9 == major) && (2 <= minor));
            // Example: version 9.1 with the summary element set writes no thumbnail attribute and
            // forces fulloutput to true; version 9.2 with the same input writes thumbnail=true
            // and, with no other features, fulloutput=false.
            if (newServer) {
                String thumbnailStr = (getThumbnail)?"true":"false";
                util.addAttribute("thumbnail", thumbnailStr);
            } else if (getThumbnail) {
                // without the thumbnail attribute, full output is requested
                fullOutput = true;
            }
        }

        boolean documentFeature = mdReturnables.getFeature("urn:x-esri:specification:ServiceType:ArcIMS:Metadata:Dataset:Document");
        fullOutput = fullOutput || documentFeature;
        
        String outputStr = (fullOutput)?"true":"false";
        util.addAttribute("fulloutput", outputStr);

        // Only the start tag is written here; endBuild appends the closing tag after the body.
        util.startElement(xmlWriter, "SEARCH_METADATA");

        return writer.toString();
    }

    /**
     * Callers have already checked that a sub-clause is open; an empty one is dropped, and
     * clearing the field lets the next startAny or startAll begin.
     */
    private void addSubClause()
    {
        if (!subClause.isEmpty()) {
            subClauseList.add(subClause);
        }
        this.subClause = null;
    }

    // ====================================================================
    // AMDSearchBuilder search events implementation
    // ====================================================================
    @Override
    public void startAny()
    {
        // Sub-clauses are only one level deep: a second start before the matching end throws.
        if (null != subClause)
            throw new MDSearchBuilderException("Can't nest search subclauses.");
        // An any clause is stored with isAnd false and is written as an or-group.
        this.subClause = new AIMSBuilderSubClause(false);
        super.startAny();
    }
    
    @Override
    public void endAny()
    {
        // Ending without an open clause throws; otherwise the clause is stored if it has atoms.
        if (null == subClause)
            throw new MDSearchBuilderException("Subclause not started.");
        addSubClause();
        super.endAny();
    }
    
    @Override
    public void startAll()
    {
        if (null != subClause)
            throw new MDSearchBuilderException("Can't nest search subclauses.");
        // An all clause is stored with isAnd true and is written with operator and.
        this.subClause = new AIMSBuilderSubClause(true);
        super.startAll();
    }
    
    @Override
    public void endAll()
    {
        if (null == subClause)
            throw new MDSearchBuilderException("Subclause not started.");
        addSubClause();
        super.endAll();
    }
    
    @Override
    public void xpathValue(
        String tag, double value, int operator, String attributeName)
    {
        // Inside an open sub-clause the atom goes to it and must pass AIMSBuilderSubClause.add;
        // otherwise it waits on xpathList for endBuild. The superclass hears of the event either
        // way.
        if (null != subClause)
            subClause.add(new AIMSXpathValue(tag, value, operator, attributeName));
        else
            xpathList.add(new AIMSXpathValue(tag, value, operator, attributeName));
        super.xpathValue(tag, value, operator, attributeName);
    }
    
    @Override
    public void xpathValue(
        String tag, long value, int operator, String attributeName)
    {
        // Same routing as the double overload.
        if (null != subClause)
            subClause.add(new AIMSXpathValue(tag, value, operator, attributeName));
        else
            xpathList.add(new AIMSXpathValue(tag, value, operator, attributeName));
        super.xpathValue(tag, value, operator, attributeName);
    }
    
    @Override
    public void xpathText(String tag, String value, String attributeName)
    {
        // Same routing as xpathValue; the tag and phrase are only checked when the atom is
        // written.
        if (null != subClause)
            subClause.add(new AIMSXpathText(tag, value, attributeName));
        else
            xpathList.add(new AIMSXpathText(tag, value, attributeName));
        super.xpathText(tag, value, attributeName);
    }

    @Override
    public void fullText(String phrase, boolean isAnd)
    {
        // A top-level phrase is only tokenized when written in endBuild; inside a sub-clause the
        // atom must pass the sub-clause type check.
        if (null != subClause)
            subClause.add(new AIMSFullText(phrase, isAnd));
        else
            fullTextList.add(new AIMSFullText(phrase, isAnd));
        super.fullText(phrase, isAnd);
    }

    @Override
    public void categoryValue(
        MDCategory category, double value, int operator)
    {
        // Numeric category events are not supported by this builder and always throw.
        String msg = "categoryValue builder event using '" +
            category + "' and '" + value + "' not handled.";
        throw new MDSearchBuilderException(msg);
    }

    @Override
    public void categoryValue(
        MDCategory category, long value, int operator)
    {
        String msg = "categoryValue builder event using '" +
            category + "' and '" + value + "' not handled.";
        throw new MDSearchBuilderException(msg);
    }

    @Override
    public void categoryText(MDCategory category, String value)
    {
        // Category text is accepted only at top level.
        if (null != subClause) {
            String msg = "categoryText builder event using '" +
                category + "' and '" + value + "' not handled.";
            throw new MDSearchBuilderException(msg);
        }

        // Only the UPDATED schema is handled: id after or id before sets its bound once, a repeat
        // throws, and any other id under this schema is ignored without error.
        if (SCHEMA_AIMDMD_UPDATED.equals(category.getSchema())) {
            if (null != subClause)
                throw new MDSearchBuilderException("UPDATED not allowed in sub-clause.");

            String id = category.getId();
            if ("after".equals(id)) {
                if (null != this.updatedAfter)
                    throw new MDSearchBuilderException(
                    "ArcIMS Metadata Server won't accept more than one UPDATED after.");
                this.updatedAfter = value;
            } else if ("before".equals(id)) {
                if (null != this.updatedBefore)
                    throw new MDSearchBuilderException(
                    "ArcIMS Metadata Server won't accept more than one BEFORE after.");
                this.updatedBefore = value;
            }

        } else {
            String msg = "categoryText builder event using '" +
                category + "' and '" + value + "' not handled.";
            throw new MDSearchBuilderException(msg);
        }
    }

    @Override
    public void categories(MDCategory parent, MDCategory child)
    {
        // Only one relation is accepted: a dataset child under a subset parent whose id is
        // sibling; the child's id later becomes a SUBSET of type siblings.
        if (!SCHEMA_AIMDMD_DATASET.equals(child.getSchema())
            || !SCHEMA_AIMDMD_SUBSET.equals(parent.getSchema())
            || !"sibling".equals(parent.getId()))
        {
            throw new MDSearchBuilderException(
                "AIMSMDSearchBuilder is ignoring relation: " + parent);
        }

        siblingList.add(child);
    }

    @Override
    public void categories(
        String categorySchema, boolean isAnd, List categories)
    {
        // An empty list has no effect, so it cannot fix subsetIsAnd or switch the request type.
        if (categories.isEmpty())
            return;

        if (SCHEMA_AIMSMD_FOLDER.equals(categorySchema)) {
            // The first folder call fixes subsetIsAnd. Later calls append categories and keep that
            // operator; a later call with the other operator throws.
            if (subsetList.isEmpty()) {
                subsetList.addAll(categories);
                subsetIsAnd = isAnd;
            } else {
                if (subsetIsAnd != isAnd)
                    throw new MDSearchBuilderException("Category logic not supported with subset searches.");
                subsetList.addAll(categories);
            }
        } else if (SCHEMA_AIMDMD_CONTENT_TYPE.equals(categorySchema)) {
            // Content types can only be or-combined, matching the single or-group that endBuild
            // writes.
            if (isAnd)
                throw new MDSearchBuilderException("-AND- not supported for DOCUMENTINFO searches.");
            docinfoList.addAll(categories);

        } else if (SCHEMA_AIMDMD_DATASET.equals(categorySchema)) {
            if (isAnd)
                throw new MDSearchBuilderException("-AND- not supported for GET_METADATA_DOCUMENT searches.");
            
            // Only one fetch is allowed per query, and only the first category of the list is
            // used; any further entries are ignored.
            if (0 < fetchDocumentList.size()) {
                throw new MDSearchBuilderException(
                            "Search builder unable to select for more than " +
                            "one record at a time!");
            }
            this.requestType = REQUEST_TYPE_GET_RECORD_BY_ID;
            MDCategory fetchDocument = (MDCategory) categories.get(0);
            fetchDocumentList.add(fetchDocument);

        } else {
            throw new MDSearchBuilderException(
                "AIMSMDSearchBuilder is ignoring categories from schema: "
                    + categorySchema);
        }

    }

    @Override
    public void envelope(WebExtentOp env)
    {
        // Allowed only at top level and only once per query; the stored envelope may still be
        // skipped in endBuild when it is the default extent.
        if (null != subClause)
            throw new MDSearchBuilderException("Envelope not allowed in sub clause.");
        if (hasEnvelope)
            throw new MDSearchBuilderException(
                "Only one envelope is allowed in a query.");
        this.hasEnvelope = true;
        this.envelope = env;
    }

    // ===================================================================
    // Begin XML generation methods
    // ===================================================================
    private void writeUpdated(String before, String after)
    {
        // A single UPDATED element carries whichever bounds were set; endBuild calls this only
        // when at least one is non-null.
        if (null != after)
            addAttribute("after", after);
        if (null != before)
            addAttribute("before", before);
        startElement(contentHandler, "UPDATED");
        endElement(contentHandler, "UPDATED");
    }

    private void writeSubClause(BuilderSubClause subClause)
    {
        // Each sub-clause becomes its own SEARCH_METADATA group, with its atoms written inside it.
        addAttribute("operator", subClause.isAnd() ? "and" : "or");
        startElement(contentHandler, "SEARCH_METADATA");
        subClause.write();
        endElement(contentHandler, "SEARCH_METADATA");
    }

    private void writeXpathValue(XpathValue value)
    {
        final String tag = value.tag;
        final int operator = value.operator;
        final String attributeName = value.attribute;

        // A missing tag throws before anything is added for this element.
        if (null == tag)
            throw new MDSearchBuilderException("xpathContains requires a tag");
        addAttribute("tag", tag);

        // Exactly one comparison attribute is written, named after the operator and holding
        // value.valueToString(); for example OPERATOR_LESS_THAN gives a lessthan attribute. An
        // unrecognized operator throws.
        if (OPERATOR_EQUAL_TO == operator)
            addAttribute("equalto", value.valueToString());
        else if (OPERATOR_GREATER_THAN == operator)
            addAttribute("greaterthan", value.valueToString());
        else if (OPERATOR_GREATER_THAN_OR_EQUAL_TO == operator)
            addAttribute("greaterthanorequalto", value.valueToString());
        else if (OPERATOR_LESS_THAN == operator)
            addAttribute("lessthan", value.valueToString());
        else if (OPERATOR_LESS_THAN_OR_EQUAL_TO == operator)
            addAttribute("lessthanorequalto", value.valueToString());
        else if (OPERATOR_NOT_EQUAL_TO == operator)
            addAttribute("notequalto", value.valueToString());
        else
            throw new MDSearchBuilderException("Unknown operator: " + operator);

        if (null != attributeName)
            addAttribute("attribute", attributeName);
        startEmptyElement(contentHandler, "TAGVALUE");
    }

    private void writeXpathContains(XpathText text)
    {
        // A missing tag or phrase throws NullPointerException here, unlike writeXpathValue, which
        // throws MDSearchBuilderException.
        if (null == text.tag)
            throw new NullPointerException("xpathContains requires a tag");
        if (null == text.phrase)
            throw new NullPointerException("xpathContains requires a phrase");

        addAttribute("tag", text.tag);
        addAttribute("word", text.phrase);
        if (null != text.attribute)
            addAttribute("attribute", text.attribute);
        startEmptyElement(contentHandler, "TAGTEXT");

        // After the element is written, the same values are passed on to the superclass's
        // xpathText.
        final String tag = text.tag;
        final String phrase = text.phrase;
        final String attr = text.attribute;
        super.xpathText(tag, phrase, attr);
    }

    private void writeFullText(FullText fullText)
    {
        // A null phrase writes nothing; how the phrase splits is up to KeyphraseTokenizer, and
        // zero resulting words also write nothing.
        if (null != fullText.phrase) {
            List<String> words = new ArrayList<String>();
            KeyphraseTokenizer.tokenize(fullText.phrase, words);
            
            // One word gives a bare FULLTEXT; two or more give a SEARCH_METADATA group with one
            // FULLTEXT per word, so two words with isAnd true produce an and-group of two FULLTEXT
            // elements.
            if (1 == words.size()) {
                addAttribute("word", words.get(0));
                startEmptyElement(contentHandler, "FULLTEXT");
            } else if (1 < words.size()) {
                addAttribute("operator", (fullText.isAnd ? "and" : "or"));
                startElement(contentHandler, "SEARCH_METADATA");
                for (int i = 0; i < words.size(); i++) {
                    addAttribute("word", words.get(i));
                    startEmptyElement(contentHandler, "FULLTEXT");
                }
                endElement(contentHandler, "SEARCH_METADATA");
            }
        }
    }

    /**
     * Writes one group of SUBSET elements in list order; type is descendants for a category whose
     * isViewFlat is true and children otherwise.
     */
    private void writeSubset(List categories, boolean isAnd)
    {
        
        addAttribute("operator", isAnd ? "and" : "or");
        startElement(contentHandler, "SEARCH_METADATA");
        for (int i = 0; i < categories.size(); i++) 
        {
            MDCategory category = (MDCategory)categories.get(i);
            
            String id = category.getId();
            // A null id or Home resolves to rootDocId; if that is also null, the check below stops
            // the loop.
            if (null == id || "Home".equals(id)) {
                id = rootDocId;
            }

            // When no id can be found, the error is logged and writing stops at this category; the
            // element is still closed.
            if(null == id) {
              logger.severe("No docid to use for category: " + category);
              break;
            }

            addAttribute("docid", id);
            addAttribute("type",
                category.isViewFlat() ? "descendants" : "children");
            startElement(contentHandler, "SUBSET");
            endElement(contentHandler, "SUBSET");
        }
        endElement(contentHandler, "SEARCH_METADATA");
    }
    /**
     * Works like writeSubset, but always or-combined and with type siblings; an unresolved id also
     * stops the loop and leaves later categories unwritten.
     */
    private void writeSibling(List categories)
    {
        addAttribute("operator", "or");
        startElement(contentHandler, "SEARCH_METADATA");
        for (int i = 0; i < categories.size(); i++) 
        {
            MDCategory category = (MDCategory)categories.get(i);
            
            String id = category.getId();
            if (null == id || "Home".equals(id)) {
                id = rootDocId;
            }

            if(null == id) {
              logger.severe("No docid to use for category: " + category);
              break;
            }

            addAttribute("docid", id);
            addAttribute("type", "siblings");
            startElement(contentHandler, "SUBSET");
            endElement(contentHandler, "SUBSET");
        }
        endElement(contentHandler, "SEARCH_METADATA");
    }

    /**
     * Ids outside the listed ones write nothing. The group ids expand to several DOCUMENTINFO
     * elements: data to three, documents to three and resources to four.
     */
    private void writeContentType(MDCategory category)
    {
        final String id = category.getId();
        if ("liveData".equals(id)) {
            addAttribute("content", "liveData");
            startEmptyElement(contentHandler, "DOCUMENTINFO");
        } else if ("downloadableData".equals(id)) {
            addAttribute("content", "downloadableData");
            startEmptyElement(contentHandler, "DOCUMENTINFO");
        } else if ("offlineData".equals(id)) {
            addAttribute("content", "offlineData");
            startEmptyElement(contentHandler, "DOCUMENTINFO");
        } else if ("staticMapImage".equals(id)) {
            addAttribute("content", "staticMapImage");
            startEmptyElement(contentHandler, "DOCUMENTINFO");
        } else if ("document".equals(id)) {
            addAttribute("content", "document");
            startEmptyElement(contentHandler, "DOCUMENTINFO");
        } else if ("application".equals(id)) {
            addAttribute("content", "application");
            startEmptyElement(contentHandler, "DOCUMENTINFO");
        } else if ("geographicService".equals(id)) {
            addAttribute("content", "geographicService");
            startEmptyElement(contentHandler, "DOCUMENTINFO");
        } else if ("clearinghouse".equals(id)) {
            addAttribute("content", "clearinghouse");
            startEmptyElement(contentHandler, "DOCUMENTINFO");
        } else if ("mapFiles".equals(id)) {
            addAttribute("content", "mapFiles");
            startEmptyElement(contentHandler, "DOCUMENTINFO");
        } else if ("geographicActivities".equals(id)) {
            addAttribute("content", "geographicActivities");
            startEmptyElement(contentHandler, "DOCUMENTINFO");
        } else if ("data".equals(id)) {
            addAttribute("content", "liveData");
            startEmptyElement(contentHandler, "DOCUMENTINFO");
            addAttribute("content", "downloadableData");
            startEmptyElement(contentHandler, "DOCUMENTINFO");
            addAttribute("content", "offlineData");
            startEmptyElement(contentHandler, "DOCUMENTINFO");
        } else if ("documents".equals(id)) {
            addAttribute("content", "mapFiles");
            startEmptyElement(contentHandler, "DOCUMENTINFO");
            addAttribute("content", "staticMapImage");
            startEmptyElement(contentHandler, "DOCUMENTINFO");
            addAttribute("content", "document");
            startEmptyElement(contentHandler, "DOCUMENTINFO");
        } else if ("resources".equals(id)) {
            addAttribute("content", "application");
            startEmptyElement(contentHandler, "DOCUMENTINFO");
            addAttribute("content", "geographicService");
            startEmptyElement(contentHandler, "DOCUMENTINFO");
            addAttribute("content", "clearinghouse");
            startEmptyElement(contentHandler, "DOCUMENTINFO");
            addAttribute("content", "geographicActivities");
            startEmptyElement(contentHandler, "DOCUMENTINFO");
        }
    }

    /**
     * An inner class, so write can call the outer writeXpathValue and send its output into
     * whichever contentHandler endBuild has set.
     */
    private class AIMSXpathValue extends XpathValue
    {
        public AIMSXpathValue(String tag, double value, int operator,
            String attribute)
        {
            super(tag, value, operator, attribute);
        }
        
        public AIMSXpathValue(String tag, long value, int operator,
            String attribute)
        {
            super(tag, value, operator, attribute);
        }
        
        public void write()
        {
            writeXpathValue(this);
        }
    }

    /**
     * Binds write to the outer writeXpathContains, in the same way as AIMSXpathValue.
     */
    private class AIMSXpathText extends XpathText
    {
        public AIMSXpathText(String tag, String phrase, String attribute)
        {
            super(tag, phrase, attribute);
        }
        
        public void write()
        {
            writeXpathContains(this);
        }
    }

    /**
     * Binds write to the outer writeFullText, so phrases in sub-clauses are tokenized and written
     * like top-level ones.
     */
    private class AIMSFullText extends FullText
    {
        public AIMSFullText(String phrase, boolean isAnd)
        {
            super(phrase, isAnd);
        }
        
        public void write()
        {
            writeFullText(this);
        }
    }
    
    /**
     * A sub-clause that accepts only xpath or text atoms, and only one of the two kinds; its
     * operator comes from the isAnd given at construction.
     */
    private class AIMSBuilderSubClause extends BuilderSubClause
    {
        public AIMSBuilderSubClause(boolean isAnd)
        {
            super(isAnd);
        }
        
        @Override
        public void add(BuilderAtom atom)
        {
            int atomType = atom.getType();
            switch (atomType) {
            case BuilderAtom.TYPE_XPATH:
            case BuilderAtom.TYPE_TEXT:
                // While clauseType is TYPE_UNKNOWN the first atom fixes it; a TYPE_TEXT atom
                // followed by a TYPE_XPATH atom therefore throws.
                if (BuilderAtom.TYPE_UNKNOWN == this.clauseType || atomType == this.clauseType) {
                    this.clauseType = atomType;
                    this.parts.add(atom);
                } else {
                    throw new MDSearchBuilderException("Builder clause can't handle: " + atom);
                }
                break;
            default:
                throw new MDSearchBuilderException("Builder clause can't handle: " + atom);
            }
        }
    }

    /**
     * Set the functionality for this builder
     * @param newFunctionality	the new functionality to use
     */
    public void setFunctionality(MDQueryFunctionality newFunctionality)
    {
        this.functionality = newFunctionality;
    }
    
    /**
     * Get the current functionality
     * @return the current functionality
     */
    public MDQueryFunctionality getQueryFunctionality()
    {
        return this.functionality;
    }
    
    /**
     * Document id used for subset and sibling categories with a null or Home id; reset keeps it.
     */
    private String rootDocId = null;
    
    public String getRootDocId()
    {
        return rootDocId;
    }
    
    public void setRootDocId(String rootDocId)
    {
        this.rootDocId = rootDocId;
    }

    // ===================================================================
    // Sort handling
    // ===================================================================
    public static final boolean isValidSort(String sort)
    {
        // A case-sensitive exact match against seven keys; null returns false.
        return "name".equals(sort) || "relevance".equals(sort)
            || "contenttype".equals(sort)
            || "local_area".equals(sort) || "global_area".equals(sort)
            || "date".equals(sort) || "date_desc".equals(sort);
    }

    // ===================================================================
    // XML tags and attributes
    // ===================================================================
    
    public static final String TAG_SEARCH_METADATA = "SEARCH_METADATA";
    /**
     * Public names for ArcXML elements and attributes; the writing code above uses the same
     * strings as literals.
     */
    public static final String TAG_TAGVALUE = "TAGVALUE";
    public static final String TAG_TAGTEXT = "TAGTEXT";
    public static final String TAG_SUBSET = "SUBSET";
    public static final String ATT_OPERATOR = "operator";
    public static final String TAG_UPDATED = "UPDATED";
    public static final String ATT_BEFORE = "before";
    public static final String ATT_AFTER = "after";    
}
