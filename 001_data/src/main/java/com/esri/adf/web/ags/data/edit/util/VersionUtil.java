package com.esri.adf.web.ags.data.edit.util;

import com.esri.adf.web.ags.data.AGSLocalMapResource;
import com.esri.arcgis.carto.IFeatureLayer;
import com.esri.arcgis.geodatabase.IDataset;
import com.esri.arcgis.geodatabase.IFeatureWorkspace;
import com.esri.arcgis.geodatabase.IVersion;
import com.esri.arcgis.geodatabase.VersionedWorkspace;

/**
 * Points the feature layers of a local map resource at a version of their workspace.
 */
public class VersionUtil {

	/**
	 * Reopens the feature class of every feature layer of the resource's map from that version;
	 * layers whose workspace has no such version stay as they are.
	 */
	public static void setVersion(AGSLocalMapResource resource, String version) throws Exception {
		for (IFeatureLayer layer : EditUtil.getFeatureLayers(EditWebUtil.getIMap(resource), resource.getServerContext()).values()) {
			IDataset dataset = (IDataset) layer.getFeatureClass();
			IVersion v = new VersionedWorkspace(dataset.getWorkspace()).findVersion(version);
			if (v != null) {
				layer.setFeatureClass(((IFeatureWorkspace) v).openFeatureClass(dataset.getName()));
			}
		}
	}
}
