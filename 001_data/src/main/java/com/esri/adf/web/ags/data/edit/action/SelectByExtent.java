/*
 * Replaces a layer's selection with the features whose shapes intersect an envelope. The action
 * first opens a cursor on the current selection, then searches the feature class with a spatial
 * filter. It collects object ids up to maxCount and fires a selected event for each. It then walks
 * the previous selection and fires an unselected event for every feature not among the new ids.
 * Finally it writes the id array into the layer description.
 */
package com.esri.adf.web.ags.data.edit.action;

import com.esri.adf.web.ags.data.edit.ActionContext;
import com.esri.adf.web.ags.data.edit.EditAction;
import com.esri.adf.web.ags.data.edit.event.FeatureSelectedEvent;
import com.esri.adf.web.ags.data.edit.event.FeatureUnselectedEvent;
import com.esri.adf.web.ags.data.edit.util.EditUtil;
import com.esri.arcgis.carto.IFeatureLayer;
import com.esri.arcgis.geodatabase.IFeature;
import com.esri.arcgis.geodatabase.IFeatureCursor;
import com.esri.arcgis.geodatabase.SpatialFilter;
import com.esri.arcgis.geometry.IEnvelope;
import com.esri.arcgis.server.IServerContext;
import com.esri.arcgisws.LayerDescription;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * <code>SelectByExtent</code> is an <code>EditAction</code> that selects the features of the layer
 * intersecting the envelope, at most maxCount of them (all when not above 0).
 * 
 */
public class SelectByExtent extends EditAction {
	private static final long serialVersionUID = 1L;
	private static final Logger log = Logger.getLogger(SelectByExtent.class.getName());
	private IEnvelope envelope = null;
	private int maxCount = 0;

	/**
	 * <code>SelectByExtent</code> constructor.
	 * @param envelope IEnvelope
	 */
	public SelectByExtent(IEnvelope envelope) {
		super(true);
		this.envelope = envelope;
	}

	/**
	 * Sets the largest number of features selected.
	 */
	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}

	/**
	 * Replaces the layer's selection by the features intersecting the envelope.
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
		IFeatureCursor previous = EditUtil.getSelection(featureLayer, layerDescription, serverContext);

		SpatialFilter filter = new SpatialFilter();
		filter.setGeometryByRef(envelope);
		IFeatureCursor ftrCursor = featureLayer.getFeatureClass().search(filter, false);
		List<Integer> oids = new ArrayList<Integer>();
		IFeature feature = null;
		// The count is tested before nextFeature, so the cursor is not advanced past the limit.
		// With maxCount 2 and five hits, two ids are taken and the loop stops. A maxCount of 0 or
		// below takes every hit.
		while ((maxCount <= 0 || oids.size() < maxCount) && (feature = ftrCursor.nextFeature()) != null) {
			oids.add(feature.getOID());
			// Only selection events are fired and no feature is stored or deleted. Under
			// EditWorkspace.perform the edit operation is therefore aborted, and a selection
			// change leaves nothing to undo.
			fireEvent(new FeatureSelectedEvent(getClass().getCanonicalName(), feature, ctxt));
		}
		while ((feature = previous.nextFeature()) != null) {
			// contains compares boxed Integers with equals, so ids match by value. Each check is a
			// linear scan of the new ids.
			if (!oids.contains(feature.getOID())) {
				fireEvent(new FeatureUnselectedEvent(getClass().getCanonicalName(), feature, ctxt));
			}
		}

		int[] selection = new int[oids.size()];
		for (int i = 0; i < selection.length; i++) {
			selection[i] = oids.get(i);
		}
		// An empty result is stored as null, not as an empty array.
		layerDescription.setSelectionFeatures(selection.length > 0 ? selection : null);
		log.fine(Integer.toString(selection.length));
	}
}
