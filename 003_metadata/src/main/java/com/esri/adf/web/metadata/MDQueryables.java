package com.esri.adf.web.metadata;

/**
 * Constants for standard OGC queryables.
 */
public interface MDQueryables 
{
	/** Queryable for any text. */
	public static final String CSW_OGCCORE_ANY_TEXT = "AnyText";
	
	/** Queryable for the bounding envelope. */
	public static final String CSW_OGCCORE_ENVELOPE = "Envelope";
	
}
