package com.esri.adf.web.metadata.data;

import com.esri.adf.web.aims.data.AIMSMapFunctionality;
import com.esri.adf.web.aims.data.AIMSMapResource;
import com.esri.adf.web.data.GISResource;
import com.esri.adf.web.metadata.MDRecord;
import com.esri.adf.web.metadata.MDResults;
import com.esri.adf.web.metadata.MDWebMapPreview;
import com.esri.adf.web.metadata.templates.CatalogApp;
import com.esri.adf.web.metadata.templates.CatalogViewer;
import com.esri.adf.web.wms.data.WMSMapFunctionality;
import com.esri.adf.web.wms.data.WMSMapResource;
import com.esri.aims.mtier.model.metadata.Envelope;

import java.io.Serializable;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.MultiHashMap;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.XMLFilter;
import org.xml.sax.helpers.XMLFilterImpl;

/**
 * Parsed search records. Mode moves RESET -> WORKING -> DONE, and every synchronized reader blocks
 * while WORKING.
 */
public class MDResultsImpl extends AMDResults implements MDResults, Serializable 
{

	private static final long serialVersionUID = 1L;
	private static final Logger logger = Logger.getLogger (MDResultsImpl.class.getName ());

	private List resultsList = new ArrayList();
	private Map recordMap = new HashMap();
	private String viewBuffer = null;
	private long beginTime = -1;
	private long endTime = -1;

	private volatile int mode = MODE_RESET;

	private static final int MODE_RESET = 0;
	private static final int MODE_WORKING = 1 ;
	private static final int MODE_DONE = 2 ;

	// french locale format, used to parse numbers that have a comma as decimal separator
	private static final NumberFormat COMMA_FORMAT = NumberFormat.getInstance (Locale.FRENCH);
	static 
	{
		COMMA_FORMAT.setMaximumFractionDigits(20);
		COMMA_FORMAT.setMinimumFractionDigits(1);
		COMMA_FORMAT.setMaximumIntegerDigits(20);
		COMMA_FORMAT.setMinimumIntegerDigits(1);
		// With grouping off, parsing stops at a grouping character instead of skipping it.
		COMMA_FORMAT.setGroupingUsed(false);
	}

	@Override
	public synchronized void reset() 
	{
		viewBuffer = null;
		resultsList.clear();
		recordMap.clear();
		mode = MODE_RESET ;

		// Wakes any threads blocked in waitWhileWorking.
		notifyAll () ;
	}

	/**
	 * Callers must hold this monitor, and all of them are synchronized. The loop re-checks mode
	 * after spurious wakeups.
	 */
	private void waitWhileWorking() throws InterruptedException 
	{
		while (MODE_WORKING == mode) wait () ; 
	}

	public long getBeginTime () 
	{
		return beginTime;
	}

	public void setBeginTime(long beginTime) 
	{
		this.beginTime = beginTime;
	}

	/**
	 * caller to this method will block while the results are being processed
	 */
	public synchronized long getEndTime () 
	{
		try 
		{
			waitWhileWorking () ;
		} 
		catch (InterruptedException e) 
		{
			// Interruption returns -1 instead of blocking further. The other readers return null,
			// false or -1 in the same way.
			return -1 ;
		}
	  
		return endTime;
	}

	public void setEndTime(long endTime) 
	{
		this.endTime = endTime;
	}

	/**
	 * caller will block until the results have been processed
	 */
	public synchronized final List getRecords () 
	{
		try 
		{
			waitWhileWorking () ;
		} 
		catch (InterruptedException e) 
		{
			return null ;
		}
	 
		return resultsList;
	}

	public synchronized MDRecord getFirst () 
	{
		try 
		{
			waitWhileWorking () ;
		} 
		catch (InterruptedException e) 
		{
			return null ;
		}	
		
		if (0 < resultsList.size ()) 
		{
			return (MDRecord) resultsList.get (0);	  
		}
		else
		{
			return null;
		}
	}

	public synchronized final MDRecord getRecord(String id) 
	{
		try 
		{
			waitWhileWorking () ;
		} 
		catch (InterruptedException e) 
		{
			return null ;
		}	

		return (MDRecord) recordMap.get(id);
	}

	/**
	 * if no results have been processed, either there haven't been any yet or
	 * there are no results to display based on the limits of this instance
	 */
	public synchronized final boolean isMatches() 
	{
		try 
		{
			waitWhileWorking () ;
		} 
		catch (InterruptedException e) 
		{
			return false ;
		}	
		
		return 0 < resultsList.size ();
	}

	/**
	 * total number of results available after processing the entire record set
	 */
	public synchronized final int getSize() 
	{
		try 
		{
			waitWhileWorking () ;
		} 
		catch (InterruptedException e) 
		{
			return -1 ;
		}	
	
		return resultsList.size () ;
	}
	
	public XMLFilter getXMLFilter() 
	{
		return new MultiMapFilter();
	}

	public synchronized String getViewBuffer() 
	{
		try 
		{
			waitWhileWorking () ;
		} 
		catch (InterruptedException e) 
		{
			return null ;
		}	

		return viewBuffer;
	}

	public synchronized void setViewBuffer(String viewBuffer) 
	{
		this.viewBuffer = viewBuffer;
	}	

  	/**
		* Marks these results as currently working (just started, in the midst, or almost done) and 
		* shouldn't be referenced.
		*/
	public void working () 
	{
		// No notifyAll here. Waiters are released only by complete() or reset().
		mode = MODE_WORKING;
	}

	public boolean isWorking () 
	{
		return MODE_WORKING == mode;
	}

	public synchronized void complete () 
	{
		mode = MODE_DONE ;
		// DONE also makes the filter throw on its next SAX callback, so calling complete() during
		// a parse halts it.
		notifyAll () ;
	}
	
	private class MultiMapPlus implements MDRecord 
	{
    
	  private String id = null ;
	  private MultiHashMap map = null ;
	  private Map existsMap = null;
	  
	  public MDResults getResults ()
	  {
	  	return MDResultsImpl.this ;
	  }
	  
	  public MultiMapPlus () 
	  {
			this.map = new MultiHashMap () ;
			existsMap = new ExistsMap() ;
	  }
	  
	  public Map getMap () 
	  {
			return map;
	  }
	  
	  public Map getExists() 
	  {
			return existsMap;
	  }
	  	  
		/**
		 * get the preview resource that this record points to using the service type, etc. that are
		 * in the record
		 */
		public MDWebMapPreview getPreviewMap() 
		{
			MDWebMapPreview previewMap = null;
			CatalogViewer catalogViewer = page.getCatalogViewer() ;
			CatalogApp catalogApp = catalogViewer.getCatalogApp () ;
		
			String recordId = getId () ;
			previewMap = catalogApp.getPreviewMap (catalogViewer, id) ;
			// The catalog app gets the first chance. Otherwise the preview is built from the
			// servicetype, server and service fields: "image" uses AIMS host and service, and
			// "wms" uses the server as the WMS URL. Any other type returns null.
			if (null != previewMap) return previewMap ;
			
			String serviceType = getOneString("servicetype");
			String server = getOneString("server");
			String service = getOneString("service");
		
			GISResource previewResource = null;
			if ("image".equals(serviceType)) 
			{
				AIMSMapResource aimsMapResource = new AIMSMapResource();
				aimsMapResource.addFunctionality("map", new AIMSMapFunctionality());
				aimsMapResource.setHostName(server);
				aimsMapResource.setServiceName(service);
				previewResource = aimsMapResource;
			} 
			else if ("wms".equals(serviceType)) 
			{
				WMSMapResource mapResource = new WMSMapResource();
				mapResource.addFunctionality("map", new WMSMapFunctionality());
				mapResource.setWmsURL(server);
				previewResource = mapResource;
			}
			if (null != previewResource) 
			{
				CatalogApp app = page.getCatalogViewer().getCatalogApp();
				previewMap = app.createPreviewMap (page.getCatalogViewer(), recordId, previewResource);
			}
		
			return previewMap;
		}
	  
	  public String getId() 
	  {
	  	// Cached after the first successful lookup; while absent, each call looks again.
	  	if (null == id) id = getOneString("id");
	  
	  	return id;
	  }
	  
	  public String getName() 
	  {
	  	return getOneString ("name");
	  }
	  
	  public Envelope getEnvelope() 
	  {
	    double west = 0;
	    double east = 0;
	    double north = 0;
	    double south = 0;
	    
	    // Any failure returns null after logging, including a missing bound, which makes normalize
	    // fail on null.
	    try 
	    {
		west = normalize (getOneString ("westbc"));
		east = normalize (getOneString ("eastbc"));
		south = normalize (getOneString ("southbc"));
		north = normalize (getOneString ("northbc"));
	
		Envelope envelope = new Envelope();
		envelope.setMinX(west);
		envelope.setMaxX(east);
		envelope.setMaxY(north);
		envelope.setMinY(south);
		
		return envelope ;
	    } 
	    catch (Throwable ouch) 
	    {
		logger.severe("Error extracting spatial extent from record.");
		return null;
	    }
	  }
	  
	  // numbers containing a comma are parsed with the french format, others as plain doubles
	  private double normalize (String numberString) 
	  {
	  	// "12,5" parses as 12.5 through the French format. If that parse fails, Double.parseDouble
	  	// is tried and throws NumberFormatException.
	  	if (-1 != numberString.indexOf (','))
	  	{
				try 
				{
					// A copy parses, since the shared format is not safe for concurrent use.
					return ((NumberFormat) COMMA_FORMAT.clone ()).parse (numberString).doubleValue () ;
				} 
				catch (ParseException e) 
				{
					e.printStackTrace() ;
				}
	  	}		
	  	
	  	return Double.parseDouble (numberString) ;
	  }
	  
	  private String getOneString(Object key) 
	  {
			// The MultiHashMap value is the list of all values under the key; the first one stored
			// wins. Returns null when the key is absent or has no values.
			if (map.containsKey(key)) 
			{
		  		List values = (List)map.get(key);
		  		if (0 < values.size ())
		  		{
		  			return (String)values.get (0);
		  		}
			}
			
			return null;
	  }   
	  
	  public synchronized Object get(Object key) 
	  {
	  	return map.get (key) ;
	  }
	  
	  private class ExistsMap implements Map 
	  {
	    public void clear() { map.clear(); }
	    public boolean containsKey(Object key) { return map.containsKey(key); }
	    public boolean containsValue(Object value) { return map.containsValue(value); }
	    public Set entrySet() { return map.entrySet() ; } 
	    /**
	     * Reports presence as Boolean.TRUE or FALSE instead of values. Every other operation
	     * writes to or reads the record's own map.
	     */
	    public Object get(Object key) { return map.containsKey(key) ? Boolean.TRUE : Boolean.FALSE; }
	    public boolean isEmpty() { return map.isEmpty() ; }
	    public Set keySet() { return map.keySet() ; }
	    public Object put(Object key, Object value) { return map.put(key, value); }
	    public void putAll(Map map) { MultiMapPlus.this.map.putAll(map); }
	    public Object remove(Object key) { return map.remove(key); }
	    public int size() { return map.size() ; }
	    public Collection values() { return map.values() ; }
	  }    
	}
	
	
	/**
	 * the filter that helps us parse the results set. It creates MultiMapPlus objects for
	 * each result in the results set and halts the parsing once the results are marked done
	 */
	public class MultiMapFilter extends XMLFilterImpl 
	{

		private boolean inResultSet = false;
		private MDRecord properties = null;
		private StringBuffer sb = new StringBuffer();

		public MultiMapFilter() 
		{
		
		}

		public void startDocument() throws SAXException 
		{
			// RuntimeException, not SAXException, so it passes out of the parser; whoever runs the
			// parse must catch it.
			if (MODE_DONE == mode) throw new RuntimeException ("Parsing of results was halted.");
		
			super.startDocument();
		}

		public void startElement(String namespaceURI, String localName, String qName, Attributes attr) throws SAXException 
		{
			if (MODE_DONE == mode) throw new RuntimeException ("Parsing of results was halted.");
	
			// A "result" element starts a new record, and its child elements become its fields.
			if ("result".equals(localName)) 
			{
				properties = new MultiMapPlus();
				inResultSet = true;
			}

			// Cleared at every start tag, so the buffer holds only text that follows the most
			// recent start tag.
			sb.setLength(0);

			super.startElement(namespaceURI, localName, qName, attr);
	  }

		public void endElement(String namespaceURI, String localName, String qName) throws SAXException 
		{
			// check if the process was halted by another thread. This will interrupt the parse process 
			// leaving the results in the state they were in when it was interrupted. The implementer of 
			// the class should handle the results state as not complete.
			if (MODE_DONE == mode) throw new RuntimeException ("Parsing of results was halted.");
			
			if ("result".equals(localName)) 
			{
				inResultSet = false;
			
				// A record joins the list only at its closing tag, so a halted parse leaves the
				// unfinished record out.
				resultsList.add(properties);

			} 
			else if (inResultSet) 
			{
				String value = sb.toString();
			
				// MultiHashMap.put appends, so repeated elements keep every value in order. The
				// trim setting applies only to stored values.
				properties.getMap().put (localName, trim ? value.trim() : value);

				if ("id".equalsIgnoreCase(localName)) 
				{
					// Lookup ids are always trimmed. A later record with the same id replaces the
					// earlier one here, but both stay in resultsList.
					recordMap.put(value.trim(), properties);
					if (logger.isLoggable(Level.FINER)) 
					{
						// This toString() is the filter's, not the record's.
						logger.finer ("Encountered record with ID: '" + value.trim () + "' with " + toString ());
					}

			  }
			}

			super.endElement(namespaceURI, localName, qName);
	  	}
  
      	public void characters(char[] buffer, int offset, int len) throws SAXException 
      	{
			// check if the process was halted by another thread. This will interrupt the parse process 
			// leaving the results in the state they were in when it was interrupted. The implementer of 
			// the class should handle the results state as not complete.
			if (MODE_DONE == mode) throw new RuntimeException ("Parsing of results was halted.");
			
			// buffer up the characters values then wait for the end element to grab the total into
			//  the multi map plus for this record.
			if (inResultSet) 
			{
				sb.append(buffer, offset, len);
			}

			super.characters(buffer, offset, len);
	  	}  
  	}

}
