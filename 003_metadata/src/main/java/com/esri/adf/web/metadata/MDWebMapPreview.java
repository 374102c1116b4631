/*
 * Preview web map entry with an id, its map, an access time and validity.
 */
package com.esri.adf.web.metadata;

import com.esri.adf.web.data.WebMap;

public interface MDWebMapPreview
{
	public String getId();
	public void invalidate();
	public WebMap getWebMap();
	public long getAccessTime();
	public boolean isValid();
}
