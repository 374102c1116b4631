/*
 * Moves every feature in the layer's current selection by the offset line held in this action, and
 * stores each one in turn. For each feature read from EditUtil.getSelection, the object ID is
 * logged and EditUtil.moveFeature produces the moved feature. PreFeatureStoreEvent fires before
 * the store and FeatureChangedEvent fires after it.
 */
package com.esri.adf.web.ags.data.edit.action;

import com.esri.adf.web.ags.data.edit.ActionContext;
import com.esri.adf.web.ags.data.edit.EditAction;
import com.esri.adf.web.ags.data.edit.event.FeatureChangedEvent;
import com.esri.adf.web.ags.data.edit.event.PreFeatureStoreEvent;
import com.esri.adf.web.ags.data.edit.util.EditUtil;
import com.esri.arcgis.carto.IFeatureLayer;
import com.esri.arcgis.geodatabase.IFeature;
import com.esri.arcgis.geodatabase.IFeatureCursor;
import com.esri.arcgis.geometry.ILine;
import com.esri.arcgis.server.IServerContext;
import com.esri.arcgisws.LayerDescription;

import java.util.logging.Logger;

/**
 * <code>MoveFeature</code> is an <code>EditAction</code> that moves selected features by the supplied offset line.
 * 
 */
public class MoveFeature extends EditAction {
	private static final long serialVersionUID = 1L;
	private static final Logger log = Logger.getLogger(MoveFeature.class.getName());
	/**
	 * Kept between calls. The constructor sets the first value, and setOffset changes the shift
	 * used by later action calls.
	 */
	private ILine offset = null;	
	
	/**
	 * <code>MoveFeature</code> constructor.
	 * @param offset ILine
	 */
	public MoveFeature(ILine offset) {
		super(true);
		this.offset = offset;
	}
	
	/**
	 * Gets the offset line.
	 */
	public ILine getOffset() {
		return offset;
	}

	/**
	 * Sets the offset line.
	 */
	public void setOffset(ILine offset) {
		this.offset = offset;
	}
	
	/**
	 * Moves each selected feature by the offset.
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
		IFeatureCursor ftrCursor = EditUtil.getSelection(featureLayer, layerDescription, serverContext);
		IFeature feature = null;
		// Each feature is stored inside the loop, so an exception partway through leaves the
		// earlier features already moved and stored.
		while ((feature = ftrCursor.nextFeature()) != null) {
			int oid = feature.getOID();
			log.fine(Integer.toString(oid));
			// move selected feature
			IFeature movedFeature = EditUtil.moveFeature(offset, feature);
			fireEvent(new PreFeatureStoreEvent(getClass().getCanonicalName(), movedFeature, ctxt));
			movedFeature.store();
			fireEvent(new FeatureChangedEvent(getClass().getCanonicalName(), feature, ctxt));
		}
	}
}
