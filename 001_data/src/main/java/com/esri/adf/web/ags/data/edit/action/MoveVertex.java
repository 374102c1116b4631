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
import com.esri.arcgis.geometry.ILine;
import com.esri.arcgis.geometry.ISpatialReference;
import com.esri.arcgis.server.IServerContext;
import com.esri.arcgisws.LayerDescription;

import java.util.logging.Logger;

/**
 * <code>MoveVertex</code> is an <code>EditAction</code> that moves
 * a vertex that falls within the specified search tolerance
 * according to the input line.
 * 
 */
public class MoveVertex extends EditAction {
	private static final long serialVersionUID = 1L;
	private static final Logger log = Logger.getLogger(MoveVertex.class.getName());
	private ILine line = null;
	private int searchTolerance = 10;
		
	/**
	 * <code>MoveVertex</code> constructor.
	 * @param line ILine
	 */
	public MoveVertex(ILine line) {
		super(true);
		this.line = line;
	}
	
	/**
	 * Gets the line along which the vertex is moved.
	 */
	public ILine getLine() {
		return line;
	}
	
	/**
	 * Sets the line.
	 */
	public void setLine(ILine line) {
		this.line = line;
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
	 * Moves a vertex of each selected feature.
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
			IGeometry geom = EditUtil.moveVertex(dist, feature.getShapeCopy(), line, serverContext);
			if (geom != null) {
				feature.setShapeByRef(geom);
				log.fine(messages[1] + feature.getOID());
				fireEvent(new PreFeatureStoreEvent(getClass().getCanonicalName(), feature, ctxt));
				feature.store();
				fireEvent(new FeatureChangedEvent(getClass().getCanonicalName(), feature, ctxt));				
			}
		}				
	}
	
	// XOR key for the encoded log message prefixes below
	private static final int[] KEY = { 41, 88, 82, 19, 86 };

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
