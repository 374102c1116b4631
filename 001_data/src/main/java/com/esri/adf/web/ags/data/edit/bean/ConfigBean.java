/*
 * Holds the edit task settings as bean properties, most of them text, and turns some of them into
 * usable values on every read. The layer list becomes a set of integer ids, the version list a set
 * of upper-case names, and the colour texts an RgbColor or a marker symbol. Two private helpers do
 * the parsing: split breaks a comma list into trimmed entries, and rgb accepts exactly three
 * integer parts. Nothing is cached, so a setter takes effect on the next getter call.
 */
package com.esri.adf.web.ags.data.edit.bean;

import com.esri.adf.web.data.symbol.WebSimpleMarkerSymbol;
import com.esri.arcgisws.RgbColor;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * The settings of the edit task. Colours are "r,g,b" texts; id and name lists are comma separated.
 * The highlight colour, the vertices marker and the version set are derived from the texts
 * <code>hlColor</code>, <code>verticesColor</code> and <code>versions</code> each time they are read.
 */
public class ConfigBean implements Serializable {

	/** Serialization id */
	private static final long serialVersionUID = 1L;

	private String taskName = null;
	private String resourceId = null;
	private String workspaceID = null;
	/**
	 * Comma separated layer ids, read by getLayerSet. An entry that is not an integer makes that
	 * getter throw.
	 */
	private String layers = null;
	private String versions = null;
	private String sdLayers = null;
	private String seLayers = null;
	private String svLayers = null;
	private String hlColor = null;
	/**
	 * Unlike hlColor this field starts set, so the vertices marker gets a colour unless the text
	 * is changed to something rgb rejects.
	 */
	private String verticesColor = "255,0,0";
	private String snapTipsColor = null;
	private boolean childWin = false;
	private boolean columnLevel = false;
	private int maxSelectionCount = 100;
	private int tolerance = 10;
	private int snapTolerance = 10;
	private boolean addFeatures = true;
	private boolean editAttributes = true;
	private boolean editFeatures = true;

	/**
	 * @return the ids of the editable layers, empty for all
	 */
	public Set<Integer> getLayerSet() {
		Set<Integer> ids = new HashSet<Integer>();
		for (String id : split(layers)) {
			// Integer.valueOf throws NumberFormatException on a non-integer entry, so one bad
			// entry fails the whole call. Duplicates collapse in the set: " 3, 5 ,3" gives {3, 5}.
			ids.add(Integer.valueOf(id));
		}
		return ids;
	}

	/**
	 * @return the upper-case names of the versions offered, empty for all
	 */
	public Set<String> getVersionSet() {
		Set<String> names = new HashSet<String>();
		for (String name : split(versions)) {
			// Upper-casing uses the default locale, so "v1" is stored as "V1". Names compared
			// against this set must be upper-cased the same way.
			names.add(name.toUpperCase());
		}
		return names;
	}

	/**
	 * @return the selection colour made from hlColor, null when not set
	 */
	public RgbColor getHighlightColor() {
		int[] rgb = rgb(hlColor);
		// Null when hlColor is null, blank, not exactly three parts, or has a non-integer part.
		if (rgb == null) {
			return null;
		}
		RgbColor c = new RgbColor();
		// There is no range check. Each part is cast to short as it is, so 300 stays 300 and -1
		// stays -1.
		c.setRed((short) rgb[0]);
		c.setGreen((short) rgb[1]);
		c.setBlue((short) rgb[2]);
		return c;
	}

	/**
	 * @return the marker of vertices drawn in verticesColor
	 */
	public WebSimpleMarkerSymbol getVerticesMarker() {
		WebSimpleMarkerSymbol marker = new WebSimpleMarkerSymbol();
		// The original text, not the parsed numbers, goes to the marker, and only when it parses
		// as three integers. Otherwise the colour is left unset.
		if (rgb(verticesColor) != null) {
			marker.setColor(verticesColor);
		}
		marker.setWidth(6);
		return marker;
	}

	private static String[] split(String list) {
		String text = list == null ? "" : list.trim();
		// Outer whitespace is trimmed first, and the regex also removes whitespace around each
		// comma, so " 1 , 2 " gives ["1", "2"]. A null or blank text gives an empty array rather
		// than [""]. String.split drops trailing empty entries, so "1," gives ["1"]. A leading
		// comma is different: ",1" gives ["", "1"], and the empty entry then breaks getLayerSet.
		return text.length() == 0 ? new String[0] : text.split("\\s*,\\s*");
	}

	private static int[] rgb(String color) {
		String[] parts = split(color);
		// Exactly three parts are required, so "255,0" and "1,2,3,4" both give null.
		if (parts.length != 3) {
			return null;
		}
		try {
			int[] rgb = new int[3];
			for (int i = 0; i < 3; i++) {
				// parseInt accepts only decimal integers. A part such as "0x10" or "1.5" makes the
				// whole colour null.
				rgb[i] = Integer.parseInt(parts[i]);
			}
			return rgb;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public String getWorkspaceID() {
		return workspaceID;
	}

	public void setWorkspaceID(String workspaceID) {
		this.workspaceID = workspaceID;
	}

	public String getLayers() {
		return layers;
	}

	public void setLayers(String layers) {
		this.layers = layers;
	}

	public String getVersions() {
		return versions;
	}

	public void setVersions(String versions) {
		this.versions = versions;
	}

	public String getSdLayers() {
		return sdLayers;
	}

	public void setSdLayers(String sdLayers) {
		this.sdLayers = sdLayers;
	}

	public String getSeLayers() {
		return seLayers;
	}

	public void setSeLayers(String seLayers) {
		this.seLayers = seLayers;
	}

	public String getSvLayers() {
		return svLayers;
	}

	public void setSvLayers(String svLayers) {
		this.svLayers = svLayers;
	}

	public String getHlColor() {
		return hlColor;
	}

	public void setHlColor(String hlColor) {
		this.hlColor = hlColor;
	}

	public String getVerticesColor() {
		return verticesColor;
	}

	public void setVerticesColor(String verticesColor) {
		this.verticesColor = verticesColor;
	}

	public String getSnapTipsColor() {
		return snapTipsColor;
	}

	public void setSnapTipsColor(String snapTipsColor) {
		this.snapTipsColor = snapTipsColor;
	}

	public boolean isChildWin() {
		return childWin;
	}

	public void setChildWin(boolean childWin) {
		this.childWin = childWin;
	}

	public boolean isColumnLevel() {
		return columnLevel;
	}

	public void setColumnLevel(boolean columnLevel) {
		this.columnLevel = columnLevel;
	}

	public int getMaxSelectionCount() {
		return maxSelectionCount;
	}

	public void setMaxSelectionCount(int maxSelectionCount) {
		this.maxSelectionCount = maxSelectionCount;
	}

	public int getTolerance() {
		return tolerance;
	}

	public void setTolerance(int tolerance) {
		this.tolerance = tolerance;
	}

	public int getSnapTolerance() {
		return snapTolerance;
	}

	public void setSnapTolerance(int snapTolerance) {
		this.snapTolerance = snapTolerance;
	}

	public boolean isAddFeatures() {
		return addFeatures;
	}

	public void setAddFeatures(boolean addFeatures) {
		this.addFeatures = addFeatures;
	}

	public boolean isEditAttributes() {
		return editAttributes;
	}

	public void setEditAttributes(boolean editAttributes) {
		this.editAttributes = editAttributes;
	}

	public boolean isEditFeatures() {
		return editFeatures;
	}

	public void setEditFeatures(boolean editFeatures) {
		this.editFeatures = editFeatures;
	}
}
