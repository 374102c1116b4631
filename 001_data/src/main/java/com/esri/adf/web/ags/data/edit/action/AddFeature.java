package com.esri.adf.web.ags.data.edit.action;

import com.esri.adf.web.ags.data.edit.ActionContext;
import com.esri.adf.web.ags.data.edit.EditAction;
import com.esri.adf.web.ags.data.edit.event.FeatureCreatedEvent;
import com.esri.adf.web.ags.data.edit.event.PreFeatureStoreEvent;
import com.esri.arcgis.geodatabase.IFeature;
import com.esri.arcgis.geometry.IGeometry;

import java.util.logging.Logger;

/**
 * <code>AddFeature</code> is an <code>EditAction</code> that creates a feature with the given shape
 * in the layer's feature class.
 * 
 */
public class AddFeature extends EditAction {
	private static final long serialVersionUID = 1L;
	private static final Logger log = Logger.getLogger(AddFeature.class.getName());
	private IGeometry geometry = null;

	/**
	 * <code>AddFeature</code> constructor.
	 * @param geometry IGeometry
	 */
	public AddFeature(IGeometry geometry) {
		super(true);
		this.geometry = geometry;
	}

	/**
	 * Creates the new feature.
	 * @param ctxt ActionContext
	 */
	@Override
	public void action(ActionContext ctxt) throws Exception {
		if (!isEnabled()) {
			return;
		}

		IFeature feature = ctxt.getLayer().getFeatureClass().createFeature();
		feature.setShapeByRef(geometry);
		fireEvent(new PreFeatureStoreEvent(getClass().getCanonicalName(), feature, ctxt));
		feature.store();
		fireEvent(new FeatureCreatedEvent(getClass().getCanonicalName(), feature, ctxt));
		log.fine(Integer.toString(feature.getOID()));
	}
}
