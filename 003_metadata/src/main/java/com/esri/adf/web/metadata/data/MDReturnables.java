/*
 * Holds what a metadata search asks to get back: an element set name, on/off feature flags keyed
 * by feature URN, and free-form properties for the search service. The element set defaults to
 * summary.
 */
package com.esri.adf.web.metadata.data;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MDReturnables implements Serializable 
{

	private static final long serialVersionUID = 1L;
	
	/**
	 * element set constants
	 */
	public static final String ELEMENT_SET_BRIEF = "brief";
	public static final String ELEMENT_SET_SUMMARY = "summary";
	public static final String ELEMENT_SET_FULL = "full";

	/**
	 * feature constants
	 */
	public static final String FEATURE_THUMBNAIL = "urn:x-esri:specification:ServiceType:ArcIMS:Metadata:Dataset:Thumbnail";
	public static final String FEATURE_DOCUMENT = "urn:x-esri:specification:ServiceType:ArcIMS:Metadata:Dataset:Document";
	public static final String FEATURE_GND = "urn:x-esri:specification:ServiceType:ArcIMS:Metadata:Dataset:GND";
	public static final String FEATURE_GAZ_DOCUMENT = "gaz-document";

	/**
	 * the element set that was requested
	 */
	protected String elementSet = ELEMENT_SET_SUMMARY;

	/**
	 * feature set that the search expects 
	 */
	protected Map features = new HashMap();

	/**
	 * properties the search service expects
	 */
	protected Map properties = new HashMap();

	public String getElementSet() 
	{
		return elementSet;
	}

   public void setElementSet(String elementSet) 
   {
		this.elementSet = elementSet;
	}

	public void setFeature(String key, boolean on) 
	{
		// Flags are stored as Boolean objects, so getFeature can compare them with Boolean.TRUE.
		features.put(key, on ? Boolean.TRUE : Boolean.FALSE);
	}

	public boolean getFeature(String key) 
	{
		Object value = features.get(key);

		// A key that was never set reads as false.
		return null == value ? false : Boolean.TRUE.equals(value) ;
	}

	public Object getProperty(String key) 
	{
		return properties.get(key);
	}

	public Object setProperty(String key, Object value) 
	{
		return properties.put(key, value);
	}

	public Map getFeatures() 
	{
		// Returned by reference, so callers can change these flags directly, unlike properties.
		return features;
	}

	public void setFeatures(Map features) 
	{
		this.features = features;
	}

	public Map getProperties() 
	{
		// Gives back a copy, so changes made by the caller do not reach this object.
		return new HashMap(properties);
	}

	public void setProperties(Map properties) 
	{
		this.properties = new HashMap(properties);
	}

	public String toString() 
	{
		return "elementSet='" + elementSet + "'";
	}
}
