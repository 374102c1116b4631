/*
 * Deletes every feature in the layer's current selection, reading them one at a time from
 * EditUtil.getSelection. Each object ID is logged, and a FeatureRemovedEvent fires after each
 * delete. A disabled action returns before the selection is read.
 */
package com.esri.adf.web.ags.data.edit.action;

import com.esri.adf.web.ags.data.edit.ActionContext;
import com.esri.adf.web.ags.data.edit.EditAction;
import com.esri.adf.web.ags.data.edit.event.FeatureRemovedEvent;
import com.esri.adf.web.ags.data.edit.util.EditUtil;
import com.esri.arcgis.carto.IFeatureLayer;
import com.esri.arcgis.geodatabase.IFeature;
import com.esri.arcgis.geodatabase.IFeatureCursor;
import com.esri.arcgis.server.IServerContext;
import com.esri.arcgisws.LayerDescription;

import java.util.logging.Logger;

/**
 * <code>RemoveFeature</code> is an <code>EditAction</code> that removes selected feature(s).
 * 
 */
public class RemoveFeature extends EditAction {
	private static final long serialVersionUID = 1L;
	private static final Logger log = Logger.getLogger(RemoveFeature.class.getName());
	
	/**
	 * <code>RemoveFeature</code> constructor.
	 */
	public RemoveFeature() {
		super(true);
	}
	
	/**
	 * Deletes each selected feature.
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
		while ((feature = ftrCursor.nextFeature()) != null) {
			int oid = feature.getOID();
			log.fine(Integer.toString(oid));
			
			// An exception from delete propagates out of action, so earlier features stay deleted
			// and the failing feature gets no event.
			feature.delete();
			fireEvent(new FeatureRemovedEvent(getClass().getCanonicalName(), feature, ctxt));
		}
	}
}
