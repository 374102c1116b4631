package com.esri.adf.web.ags.data.edit.action;

import com.esri.adf.web.ags.data.edit.ActionContext;
import com.esri.adf.web.ags.data.edit.EditAction;
import com.esri.adf.web.ags.data.edit.event.FeatureChangedEvent;
import com.esri.adf.web.ags.data.edit.event.PreFeatureStoreEvent;
import com.esri.adf.web.ags.data.edit.util.EditUtil;
import com.esri.arcgis.carto.IFeatureLayer;
import com.esri.arcgis.geodatabase.IFeature;
import com.esri.arcgis.geodatabase.IFeatureCursor;
import com.esri.arcgis.geometry.IGeometry;
import com.esri.arcgis.geometry.IPoint;
import com.esri.arcgis.geometry.ISpatialReference;
import com.esri.arcgis.server.IServerContext;
import com.esri.arcgisws.LayerDescription;

import java.util.logging.Logger;

/**
 * <code>RemoveVertex</code> is an <code>EditAction</code> that
 * removes a vertex that falls within the specified search tolerance.
 * 
 */
public class RemoveVertex extends EditAction {
	private static final long serialVersionUID = 1L;
	private static final Logger log = Logger.getLogger(RemoveVertex.class.getName());
	private IPoint point = null;
	private int searchTolerance = 10;
		
	/**
	 * <code>RemoveVertex</code> constructor.
	 * @param point IPoint
	 */
	public RemoveVertex(IPoint point) {
		super(true);
		this.point = point;
	}
	
	/**
	 * Gets the point to find vertex to remove.
	 */
	public IPoint getPoint() {
		return point;
	}

	/**
	 * Sets the point to find vertex to remove.
	 */
	public void setPoint(IPoint point) {
		this.point = point;
	}

	/**
	 * Gets the search tolerance in pixels. 
	 */
	public int getSearchTolerance() {
		return searchTolerance;
	}

	/**
	 * Sets the search tolerance in pixels.
	 */
	public void setSearchTolerance(int searchTolerance) {
		this.searchTolerance = searchTolerance;
	}

	/**
	 * Removes a vertex from each selected feature.
	 * @param ctxt ActionContext
	 */
	@Override
	public void action(ActionContext ctxt) throws Exception {
		if (!isEnabled()) {
			return;
		}

		IServerContext serverContext = ctxt.getServerContext();
		LayerDescription layerDescription = ctxt.getLayerDescription();
		IFeatureLayer featureLayer = ctxt.getLayer();
		// get selected features
		IFeatureCursor ftrCursor = EditUtil.getSelection(featureLayer, layerDescription, serverContext);
		
		// calculate search distance
		ISpatialReference sr = EditUtil.getSpatialReference(featureLayer);
		double dist = EditUtil.toDistance(searchTolerance, ctxt.getMapExtent(), ctxt.getMapWidth(), sr);
		log.fine(messages[0] + dist);

		IFeature feature = null;
		while ((feature = ftrCursor.nextFeature()) != null) {
			IGeometry geom = EditUtil.removeVertex(dist, feature.getShapeCopy(), point, serverContext);
			if (geom != null) {
				feature = EditUtil.simplifyGeometry(feature, geom);
				log.fine(messages[1] + feature.getOID());
				fireEvent(new PreFeatureStoreEvent(getClass().getCanonicalName(), feature, ctxt));
				feature.store();
				fireEvent(new FeatureChangedEvent(getClass().getCanonicalName(), feature, ctxt));				
			}
		}					
	}
	
	// XOR key for the encoded log message prefixes below
	private static final int[] KEY = { 106, 9, 123, 20, 26 };

	private static final String[] messages = new String[] {
		decode(""),
		decode("")
	};

	private static String decode(String value) {
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] ^= KEY[i % KEY.length];
		}
		return new String(chars).intern();
	}
}
