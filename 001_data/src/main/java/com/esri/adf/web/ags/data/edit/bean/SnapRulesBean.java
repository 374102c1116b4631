package com.esri.adf.web.ags.data.edit.bean;

import com.esri.arcgis.geometry.esriGeometryHitPartType;

import java.io.Serializable;

public class SnapRulesBean implements Serializable {
	
	/** Serialization id */
	private static final long serialVersionUID = 1L;
	
	/** The layer id */
	private Integer id = null;
	
	/** The layer name */
	private String layer = null;
	
	/** Indicates if the layer participates in vertex snap */
	private boolean vertex = false;
	
	/** Indicates if the layer participates in edge snap */
	private boolean edge = false;
	
	/** Indicates if the layer participates in end point snap */
	private boolean end = false;

	/**
	 * @return id
	 */
	public Integer getId() {
		return id;
	}

	/**
	 * @param id
	 */
	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * @return layer name
	 */
	public String getLayer() {
		return layer;
	}

	/**
	 * @param layer
	 */
	public void setLayer(String layer) {
		this.layer = layer;
	}

	/**
	 * @return vertex snap enabled
	 */
	public boolean isVertex() {
		return vertex;
	}

	/**
	 * @param vertex
	 */
	public void setVertex(boolean vertex) {
		this.vertex = vertex;
	}

	/**
	 * @return edge snap enabled
	 */
	public boolean isEdge() {
		return edge;
	}

	/**
	 * @param edge
	 */
	public void setEdge(boolean edge) {
		this.edge = edge;
	}
	
	/**
	 * @return end point snap enabled
	 */
	public boolean isEnd() {
		return end;
	}

	/**
	 * @param end
	 */
	public void setEnd(boolean end) {
		this.end = end;
	}
	
	/**
	 * Return true if any snap type is enabled for this feature layer
	 * 
	 * @return boolean
	 */
	public boolean isSnapEnabled(){
		int c = 0;
		c += vertex  ? 1 : 0;
		c += edge ? 1 : 0;
		c += end ? 1 : 0;
		return c > 0;
	}
	
	/**
	 * Returns the snap type as a bit mask of the enabled snap rules
	 * 
	 * @return int
	 */
	public int getSnapType(){
		int type = 0;
		if (this.vertex){
			type |= esriGeometryHitPartType.esriGeometryPartVertex;
		}
		if (this.edge){
			type |= esriGeometryHitPartType.esriGeometryPartBoundary;
		}
		if (this.end){
			type |= esriGeometryHitPartType.esriGeometryPartEndpoint;
		}
		return type;
	}
}
