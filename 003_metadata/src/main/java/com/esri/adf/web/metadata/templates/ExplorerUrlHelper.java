package com.esri.adf.web.metadata.templates;

import com.esri.adf.web.metadata.MDSearchPath;
import com.esri.adf.web.metadata.rest.UrlPart;

import java.util.List;

public class ExplorerUrlHelper
{
  private MDSearchPath searchPath = null;
    
  private static final String EMPTY_STRING = "";
    
    /**
     * Returns an HTTP query string of all the instances of
     * MDSearchCriteria in the search path.
     * @return Instance of the query string.
     */
    public String getQuery()
    {
        // Requires a search path to be set. Null or empty criteria give an empty query.
        List all = searchPath.getAllSearchCriteria();
        if (null == all || 0 >= all.size())
            return EMPTY_STRING;
        
        StringBuffer query = new StringBuffer();
        
        for (int i = 0; i < all.size(); i++)
        {
            Object o = all.get(i);
            // Only UrlPart criteria contribute; all others are skipped.
            if (o instanceof UrlPart)
            {
              // The separator follows each part that wrote something, so a non-empty query ends
              // with '&'.
              if (((UrlPart)o).appendQuery(query))
                query.append('&');
            }
        }
        
        return query.toString();
    }
    
    /**
     * Returns the search path.
     * @return The MDSearchPath instance
     * associated with this helper.
     */
    public MDSearchPath getSearchPath()
    {
        return searchPath;
    }
    
    /**
     * Sets the search path.
     * @param searchPath The MDSearchPath instance
     * associated with this helper.
     */
    public void setSearchPath(MDSearchPath searchPath)
    {
      this.searchPath = searchPath;
    }
}
