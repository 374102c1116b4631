package com.esri.adf.web.metadata;

import com.esri.adf.web.data.GISFunctionality;
import com.esri.adf.web.metadata.data.MDReturnables;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Provides methods to invoke a web catalog service and return a response. 
 * GisFunctionality classes that can handle the 'Query' interface must implement this
 * class.
 * 
 */
public interface MDQueryFunctionality extends GISFunctionality
{
	/**
	 * Returns whether this functionality is available 
	 * @return boolean True if available
	 */
	public boolean isAvailable();
	
	/**
	 * Sets whether this functionality is available
	 * @param value True to set this functionality as available
	 */
	public void setAvailable(boolean value);
	
    /**
     * Category URL accessors. StaticWebCatalog sorts implementations by type. Those that also
     * implement MDGazQueryFunctionality serve only gazetteer searches; the rest serve ordinary
     * searches. The first ordinary query functionality supplies the service category. Any
     * implementation is also initialized with its resource before use, and a resource that fails
     * init contributes nothing.
     */
    public void setCategoryUrl(String value);
    public String getCategoryUrl();
	
	/**
	 * Returns the name of this catalog target
	 * @return String Catalog target name
	 */
	public String getTargetName();
	
	/**
	 * Returns whether this functionality accepts the specified return format
	 * for the given query criteria
	 * @param returnable Format object to check
	 * @param page Catalog Query criteria
	 * @return boolean True if the specified return format is accepted
	 */
	public boolean accept(MDReturnables returnable, MDSearchBuildable page);

	/**
	 * Returns whether this functionality accepts the specified return format
	 * @param returnable Format object to check
	 * @return boolean True if the specified return format is accepted
	 */
	public boolean accept(MDReturnables returnable);
	
	/**
	 * Invokes a service query and returns a stream of the response.
	 * 
	 * @param page Page associated with the query.
	 * @param module Return format to request
	 * @param search Search criteria for the query
	 * @return InputStream Stream of the query response
	 * @throws IOException if there is a data store error 
	 */
	public InputStream invokeGetRecords(MDPage page, MDReturnables module, MDSearchBuildable search)
        throws IOException;
	
	/**
	 * Returns root category for this catalog search system
	 * @return MDCategory Root category for this catalog functionality
	 */
	public MDCategory getRootCategory();
	
	/**
	 * Returns search builder objects associated with this query functionality.
	 * 
	 * @return List Search builder objects (may be blank)
	 */
	public List getSearchBuilders();
	
	/**
	 * Sets search builder objects associated with this query functionality
	 * @param builders Search builders (may be blank)
	 */
	public void setSearchBuilders(List builders);
	
	/**
	 * Returns MetadataResource associated with this Functionality
	 * @return resource 
	 */
	public MetadataResource getMetadataResorce();
	
}
