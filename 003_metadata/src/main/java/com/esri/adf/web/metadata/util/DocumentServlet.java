package com.esri.adf.web.metadata.util;

import com.esri.adf.web.data.WebContext;
import com.esri.adf.web.metadata.MDGetRecordsTaskWriter;
import com.esri.adf.web.metadata.MDPage;
import com.esri.adf.web.metadata.MDSearchBuilder;
import com.esri.adf.web.metadata.WebCatalog;
import com.esri.adf.web.metadata.data.MDCategoryImpl;
import com.esri.adf.web.metadata.data.MDPageImpl;
import com.esri.adf.web.metadata.data.MDSearchImpl;
import com.esri.adf.web.metadata.data.MDView;
import com.esri.adf.web.metadata.search.MDSearchCriteria;
import com.esri.adf.web.metadata.templates.CatalogViewer;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.logging.Logger;

import javax.faces.context.FacesContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This servlet will accept a well-known request URL and will then render the specified
 * record against the specified document view, returning the result in an HTTP response.
 * In addition to the base catalog viewer URL (which this servlet might be ascribed to).
 * The servlet will expect one of two forms of input to identify what to return:</p>
 * 
 * <pre>/metadata/MetadataViewer/res?id={ID}&view={VIEW}</pre>
 * <pre>/metadata/MetadataViewer/res/{ID}</pre>
 *
 * <p>Where {ID} represents the record identifier as it exists in the Metadata server</p>. 
 */
public class DocumentServlet extends HttpServlet
{
   private static final Logger logger = Logger.getLogger(DocumentServlet.class.getName());
   
   /**
    * Provides support for resolving requests of the form:<br>
    * http://localhost:8080/metadata/MetadataViewer/res?id=1000&view=FGDC
    */
   public void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException,IOException
   {
      String id = null;
      String view = null;
      final String queryString = req.getQueryString();
      // Parameters are read only when a query string is present. Otherwise view stays null and id
      // falls through to the path form.
      if(null != queryString && 0 < queryString.length())
      {
         view = req.getParameter("view");
         id = req.getParameter("id");
      }
      // An id given in the query string wins, and the path is only consulted when that id is
      // missing or empty.
      if(null == id || 0 == id.length())
      {
         // This path might be of the form MetadataViewer/res/{ID} in which case the
         // identifier will be the only thing listed in this path (should not include view).
         final String path = req.getPathInfo();
         if(null != path)
         {
            final StringTokenizer st = new StringTokenizer(path, "/");
            // Only the first path segment is used, so "/1000/extra" yields "1000". A path of "/"
            // has no tokens, which leaves id null.
            if(0 < st.countTokens()) id = st.nextToken(); 
         }
      }
      // Every failure below answers 404, including a missing id, missing session beans, an unknown
      // view and an empty render.
      if(null == id || 0 == id.length())
      {
         res.sendError(HttpServletResponse.SC_NOT_FOUND);
         return;
      }

      final FacesContext context = FacesUtil.getFacesContext(
         req.getSession().getServletContext(), req, res);
      // A null faces context skips all rendering and goes to the 404 at the end.
      if(null != context)
      {
         // Initialize the WebContext to avoid re-calculating its location.
         WebContext webContext = (WebContext)
            FacesUtil.requireBean(context, "mapContext");
         if(null != webContext)
         {
            final boolean IN_FACES_XML = true;
            // Marks the context as initialized, so its location is not calculated again for this
            // request.
            webContext.setInit(IN_FACES_XML); // avoids recalc of wc location
         }
         else
         {
            logger.severe("'mapContext' was not found in the session context.");
            res.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
         }
         
         // Get the catalog from the session context
         WebCatalog catalog = (WebCatalog)
            FacesUtil.requireBean(context, "catalog");
         if(null == catalog)
         {
            logger.severe("'catalog' was not found in the session context.");
            res.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
         }

         // Get the catalog viewer from the session context
         CatalogViewer catalogViewer = (CatalogViewer)
            FacesUtil.requireBean(context, "catalogViewer");
         if(null == catalogViewer)
         {
            logger.severe("'catalogViewer' was not found in the session context.");
            res.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
         }
         else
         {
            // Validate that the requested view exists...
            final MDView mdView = null == view ? catalogViewer.getView() : catalogViewer.getView(view);
            // The path form sets no view, so it takes the session's current view.
            if(null == mdView)
            {
               logger.severe("requested unknown view: " + view);
               res.sendError(HttpServletResponse.SC_NOT_FOUND);
               return;
            }
            else 
            {
               // Get the output stream and set the content type immediately...
               final OutputStream os = res.getOutputStream();
               // The content type must be set before any bytes are written, since headers cannot
               // change once the response is committed.
               res.setContentType(mdView.getContentType());
   
               // Create a page instance...
               final MDPage mdPage = new MDPageImpl();
               mdPage.setCatalogViewer(catalogViewer);
               
               // Ask the MDGetRecordsTaskWriter to render a task for this record
               final MDSearchImpl mdSearch = new DocumentSearch(id);
               // The writer emits the request XML into this buffer, and the same buffer is handed
               // to the task writer.
               final StringWriter debugRequest = new StringWriter();
               final XMLWriter writer = new XMLWriter(debugRequest);

               // Create a task for the record
               final MDGetRecordsTaskWriter mdTaskWriter = 
                  new MDGetRecordsTaskWriter(
                     false,
                     null,
                     mdView, 
                     mdSearch, 
                     mdPage,
                     writer,
                     debugRequest);

               // Execute request... this will set the output of the render process
               // as a string onto the page
               mdTaskWriter.execute();

               // Get the result, and dump the string to the output stream
               final String htmlStr = mdPage.getResults().getViewBuffer();
               // Nothing has been written to the stream yet, so sendError can still replace the
               // response.
               if(null == htmlStr)
               {
                  logger.severe("render response was null!");
                  res.sendError(HttpServletResponse.SC_NOT_FOUND);
                  return;
               }
               final ByteArrayInputStream htmlSource = 
                  new ByteArrayInputStream(htmlStr.getBytes());
               final BufferedInputStream buffSource = 
                  new BufferedInputStream(htmlSource);

               // The rendered text is copied in 2048-byte chunks until read returns -1. For
               // example, 5000 bytes are written as 2048, 2048 and 904.
               final byte[] bytes = new byte[2048];
               int intBytesRead = 0;
               while(-1 != (intBytesRead = buffSource.read(bytes)))
               {
                  os.write(bytes, 0, intBytesRead);
               }            
            }
         }         
      }
      else 
      {
         logger.severe("faces context was null!");
         res.sendError(HttpServletResponse.SC_NOT_FOUND);
      }
   }

   ////////////////////////////////////////////////////////////////////////////
   // Internal class for getting a particular document... it builds a filter.
   ////////////////////////////////////////////////////////////////////////////

   /** Utility for getting a record by id */
   private class DocumentSearch extends MDSearchImpl
   {
      /**
       * This search always selects exactly one record. Criteria added or removed are ignored, it
       * never reports an active criterion, and its digest is always empty.
       */
      private final String recordId;
      public DocumentSearch(final String recordId) { this.recordId = recordId; }
      
      public void add(MDSearchCriteria criteria){}
      public void remove(MDSearchCriteria criteria){}
      public boolean isActive(String name){ return false; }
      public String generateDigest(){ return ""; }

      /** Filter by the urn:dataset schema using the specified ID */
      public void buildSearch(MDSearchBuilder searchBuilder)
      {
         // A single category carrying the record id and the dataset schema forms the whole filter.
         // It is passed as a non-root category list, and endBuild follows at once.
         final String schema = "urn:x-esri:specification:ServiceType:ArcIMS:Metadata:Dataset";
         final MDCategoryImpl category = new MDCategoryImpl();
         category.setId(recordId); 
         category.setSchema(schema);
         List categories = new ArrayList();
         categories.add(category);
         searchBuilder.categories(schema, false, categories);
         searchBuilder.endBuild();
      }
   }
}
