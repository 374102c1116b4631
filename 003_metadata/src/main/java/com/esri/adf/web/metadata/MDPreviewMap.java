/*
 * Preview map control: an availability check, full-extent zoom, the current map, and choosing the
 * preview to show.
 */
package com.esri.adf.web.metadata;

import com.esri.adf.web.data.WebMap;

public interface MDPreviewMap
{
	public boolean isPreviewAvailable();
	public void zoomFullPreviewExtent();
	public WebMap getPreviewMap();
	public void setPreviewWebMap(MDWebMapPreview mapId);
}
