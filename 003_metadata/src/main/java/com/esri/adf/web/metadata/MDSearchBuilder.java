package com.esri.adf.web.metadata;

import com.esri.adf.web.metadata.data.MDReturnables;
import com.esri.adf.web.metadata.data.WebExtentOp;

import java.util.List;

/**
 * Builder for a specific kind of query object.
 * 
 */
public interface MDSearchBuilder 
{
	/** Standard schema for ISO topics. */
	public static final String SCHEMA_ISO_TOPICS = "http://www.isotc211.org/2005/resources/Codelist/gmxCodelists.xml#MD_TopicCategoryCode";
	/**
	 * Relational codes for the int operator parameter of categoryValue and xpathValue. For
	 * example, OPERATOR_GREATER_THAN (1) with catValue 10 asks for values greater than 10. Valid
	 * codes run from 0 to 5.
	 */
	public static final int OPERATOR_EQUAL_TO = 0;
	public static final int OPERATOR_GREATER_THAN = 1;
	public static final int OPERATOR_GREATER_THAN_OR_EQUAL_TO = 2;
	public static final int OPERATOR_LESS_THAN = 3;
	public static final int OPERATOR_LESS_THAN_OR_EQUAL_TO = 4;
	public static final int OPERATOR_NOT_EQUAL_TO = 5;
	/**
	 * Sentinel outside the 0 to 5 range, for an operator that matches none of the codes above.
	 */
	public static final int OPERATOR_UNKNOWN = -1;

	/**
	 * Resets the builder.
	 */
	public void reset();
	
	/**
	 * Resets the builder with a specific owning functionality, page, search and return format.
	 */
	public void reset(MDQueryFunctionality queryBase, MDPage page, MDSearchBuildable buildable, MDReturnables returnables);
	
	/**
	 * Gets the built object product, available after a call to {@link #endBuild()}.
	 * @return Object The product built by this builder
	 */
	public Object getProduct();
	
	/**
	 * Sets the child builder available to the current builder.
	 * 
	 * @param builder Child of current builder
	 */
	public void setChildBuilder(MDSearchBuilder builder);
	
	/**
	 * Free text search
	 * 
	 * @param query The full free text query string
	 * @param isStructured True if searching as structured search
	 */
	public void fullText(String query, boolean isStructured);
	
	/**
	 * Category search
	 * 
	 * @param catId The category id
	 * @param isAnd True to match all of the values, false to match any of them
	 * @param catValue The category values
	 */
	public void categories(String catId, boolean isAnd, List catValue);
	
	/**
	 * Category search
	 * 
	 * @param catId The category id
	 * @param catValue The category value
	 */
    public void categories(MDCategory catId, MDCategory catValue);
	
	/**
	 * Category text search
	 * 
	 * @param catId The category Id
	 * @param catValue The category value
	 */
    public void categoryText(MDCategory catId, String catValue);
	
	/**
	 * Category single value search
	 * 
	 * @param catId The category Id
	 * @param catValue The category value
	 * @param operator The operator describing the relation between the id and value
	 */
	public void categoryValue(MDCategory catId, double catValue, int operator);
	
	/**
	 * Category single value search
	 * 
	 * @param catId The category Id
	 * @param catValue The category value
	 * @param operator The operator describing the relation between the id and value
	 */
	public void categoryValue(MDCategory catId, long catValue, int operator);
	
	/**
	 * Searches by a XPath of an XML metadata document. 
	 * 
	 * @param catPath The XPath
	 * @param catValue The category value
	 * @param attributeName The attribute of the XPath's element to search, if necessary
	 */
	public void xpathText(String catPath, String catValue, String attributeName);
	
	/**
	 * Searches by a XPath of an XML metadata document (single value). 
	 * 
	 * @param catPath The XPath
	 * @param catValue The category value
	 * @param operator The operator describing the relation between the id and value
	 * @param attributeName The attribute of the XPath's element to search, if necessary
	 */
	public void xpathValue(String catPath, double catValue, int operator, String attributeName);
	
	/**
	 * Searches by a XPath of an XML metadata document (single value). 
	 * 
	 * @param catPath The XPath
	 * @param catValue The category value
     * @param operator The operator describing the relation between the id and value
	 * @param attributeName The attribute of the XPath's element to search, if necessary
	 */
	public void xpathValue(String catPath, long catValue,  int operator, String attributeName);
	
	/**
	 * Envelope search
	 * 
	 * @param extent The spatial extent
	 */
	public void envelope(WebExtentOp extent);
	
    /**
     * Starts any list. 
     */
    public void startAny();

    /**
     * Ends any list. 
     */
    public void endAny();

    /**
     * Starts all list. 
     */
    public void startAll();

    /**
     * Ends all list. 
     */
    public void endAll();
	
	/**
	 * Completes construction of object
	 */
	public void endBuild();
}
