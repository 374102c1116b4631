/*
 * Passes only the spatial envelope and full-text keywords of a search on to the base
 * AMDSearchBuilder implementation, each behind its own flag. The category, xpath, grouping and
 * reset callbacks are overridden with empty bodies, so those parts of a search never reach the
 * base class. Both flags start true and can be changed through their setters between builds.
 */
package com.esri.adf.web.metadata.aims.data;

import com.esri.adf.web.metadata.MDCategory;
import com.esri.adf.web.metadata.MDPage;
import com.esri.adf.web.metadata.MDQueryFunctionality;
import com.esri.adf.web.metadata.MDSearch;
import com.esri.adf.web.metadata.data.AMDSearchBuilder;
import com.esri.adf.web.metadata.data.MDReturnables;
import com.esri.aims.mtier.model.metadata.Envelope;

import java.util.List;

/**
 * Filter to control which parts of a search should actually be passed along to a search builder.
 */
public class GazSearchBuilderFilter extends AMDSearchBuilder
{
   /**
    * Starts true, so a new filter forwards envelopes until setAllowEnvelope(false) is called.
    */
   private boolean allowEnvelope = true;
   private boolean allowKeywords = true;
   
   /**
    * Returns true if an envelope should be included in the search, false otherwise.
    */
   public boolean isAllowEnvelope() { return allowEnvelope; }
   
   /**
    * The flag is read on each envelope call, so a change affects only later calls.
    */
   public void setAllowEnvelope(final boolean allowEnvelope)
   { this.allowEnvelope = allowEnvelope; }

   /**
    * Returns true if keywords should be included in the search, false otherwise.
    */
   public boolean isAllowKeywords() { return allowKeywords; }

   public void setAllowKeywords(final boolean allowKeywords)
   { this.allowKeywords = allowKeywords; }
   
   //
   // AMDSearchBuilder impl
   //
   
   public void reset(){}
   /**
    * Empty, so the base builder's reset with these arguments never runs.
    */
   public void reset(MDQueryFunctionality functionality,
                     MDPage page,
                     MDSearch search,
                     MDReturnables returnables){} 
   /**
    * Grouping markers are dropped here.
    */
   public void startAny(){} 
   public void startAll(){} 
   public void endAny(){} 
   public void endAll(){}

   /**
    * Category terms never reach the base builder.
    */
   public void categories(MDCategory category,
                          MDCategory maxCategory){}
   
   public void categories(String class_, boolean root, List categories){}
   
   public void categoryValue(MDCategory category, 
                             double subCategory, 
                             int operator){}
   
   public void categoryValue(MDCategory category, 
                             long subCategory, 
                             int operator){}
      
   public void categoryText(MDCategory category, String subCategory){}

   /**
    * XPath text and value terms are dropped too.
    */
   public void xpathText(String xpath, String theText, String schema){}

   public void xpathValue(String xpath, double theText, int operator, String schema){}

   public void xpathValue(String xpath, long theText, int operator, String schema){}

   public void envelope(Envelope envelope)
   {
      // When false, the envelope is discarded.
      if(allowEnvelope) super.envelope(envelope);
   }
   
   public void fullText(String fullText, boolean useOr)
   {
      // Forwards the text and the useOr choice only while allowKeywords is true.
      if(allowKeywords) super.fullText(fullText, useOr);      
   }
}
