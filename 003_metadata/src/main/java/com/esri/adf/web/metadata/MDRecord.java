package com.esri.adf.web.metadata;

import com.esri.aims.mtier.model.metadata.Envelope;

import java.util.Map;

/**
 * Interface to a web catalog search result record.
 */
public interface MDRecord
{
	/**
	 * MDResults.getRecord looks records up by this id.
	 */
	public String getId();
	public String getName();
	public Envelope getEnvelope();
	public MDWebMapPreview getPreviewMap();
	public Map getMap();
	public Map getExists();
	public MDResults getResults();
}
