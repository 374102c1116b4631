package com.esri.adf.web.metadata;

import com.esri.adf.web.data.GISFunctionality;
import com.esri.adf.web.metadata.data.MDReturnables;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.xml.sax.ContentHandler;

/**
 * Interface for classes that can handle 'Query' responses. 
 * Implementers should take response data from a catalog and translate it to 
 * a document that the view can understand
 * 
 */
public interface ResponseTranslator extends GISFunctionality
{
	/**
	 * Translates the catalog response.
	 * 
	 * @param inputStream Response document to process.
	 * @param page Original page definition parsed in the request
	 * @param returnable Original return selection in the request
	 * @param handler SAX handler receiving the translated output
	 * @throws java.io.IOException on read or write error
	 */
	public void translate(InputStream inputStream, MDPage page, MDReturnables returnable, ContentHandler handler) throws IOException;
	
	/**
	 * Returns whether this functionality accepts the specified return format
	 * @param returnable Format object to check
	 * @return boolean True if the specified return format is accepted
	 */
	public boolean accept(MDReturnables returnable);
	/**
	 * StaticWebCatalog collects every functionality implementing this interface as a translator
	 * for both ordinary and gazetteer searches. A translator that is also a query functionality is
	 * filed only as a query.
	 */
	public List getAcceptableReturnables();
	public void setAcceptableReturnables(List value);
}
