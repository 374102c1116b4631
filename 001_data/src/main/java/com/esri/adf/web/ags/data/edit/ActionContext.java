/*
 * Carries the inputs of one edit action from the caller to the action: the feature layer to edit,
 * the layer description whose selection the actions read and replace, the server context, and the
 * map extent and pixel width. The actions pass the extent and width to EditUtil.toDistance to turn
 * a pixel tolerance into a map distance. The class only stores values; nothing is checked or
 * derived.
 */
package com.esri.adf.web.ags.data.edit;

import com.esri.arcgis.carto.IFeatureLayer;
import com.esri.arcgis.geometry.IEnvelope;
import com.esri.arcgis.server.IServerContext;
import com.esri.arcgisws.LayerDescription;

import java.io.Serializable;

/**
 * <code>ActionContext</code> holds what an <code>EditAction</code> works on: the layer, its
 * description (selection), the server context and the map's extent and size in pixels.
 */
public class ActionContext implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The layer, the server context and the map extent are transient. After deserialization these
	 * three fields are null and must be set again before the context is handed to an action. The
	 * layer description, the id and the sizes survive serialization.
	 */
	private transient IFeatureLayer layer = null;
	private LayerDescription layerDescription = null;
	private Integer layerID = null;
	private transient IServerContext serverContext = null;
	private transient IEnvelope mapExtent = null;
	private int mapWidth = 0;
	private int mapHeight = 0;

	public IFeatureLayer getLayer() {
		return layer;
	}

	public void setLayer(IFeatureLayer layer) {
		this.layer = layer;
	}

	public LayerDescription getLayerDescription() {
		return layerDescription;
	}

	public void setLayerDescription(LayerDescription layerDescription) {
		this.layerDescription = layerDescription;
	}

	public void setLayerID(Integer layerID) {
		this.layerID = layerID;
	}

	public IServerContext getServerContext() {
		return serverContext;
	}

	public void setServerContext(IServerContext serverContext) {
		this.serverContext = serverContext;
	}

	public IEnvelope getMapExtent() {
		return mapExtent;
	}

	public void setMapExtent(IEnvelope mapExtent) {
		this.mapExtent = mapExtent;
	}

	public int getMapWidth() {
		return mapWidth;
	}

	public void setMapWidth(int mapWidth) {
		this.mapWidth = mapWidth;
	}

	public void setMapHeight(int mapHeight) {
		this.mapHeight = mapHeight;
	}
}
