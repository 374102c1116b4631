package com.esri.adf.web.ags.data.edit.action;

import com.esri.adf.web.ags.data.edit.ActionContext;
import com.esri.adf.web.ags.data.edit.EditAction;
import com.esri.adf.web.ags.data.edit.event.FeatureCreatedEvent;
import com.esri.adf.web.ags.data.edit.event.PreFeatureStoreEvent;
import com.esri.adf.web.ags.data.edit.util.EditUtil;
import com.esri.arcgis.carto.IFeatureLayer;
import com.esri.arcgis.geodatabase.IFeature;
import com.esri.arcgis.geodatabase.IFeatureCursor;
import com.esri.arcgis.geometry.ILine;

import java.util.logging.Logger;

/**
 * <code>CopyFeature</code> is an <code>EditAction</code> that makes a copy of each selected feature,
 * its editable attributes and its shape moved by the supplied offset line.
 * 
 */
public class CopyFeature extends EditAction {
	private static final long serialVersionUID = 1L;
	private static final Logger log = Logger.getLogger(CopyFeature.class.getName());
	private ILine offset = null;

	/**
	 * <code>CopyFeature</code> constructor.
	 * @param offset ILine
	 */
	public CopyFeature(ILine offset) {
		super(true);
		this.offset = offset;
	}

	/**
	 * Copies each selected feature.
	 * @param ctxt ActionContext
	 */
	@Override
	public void action(ActionContext ctxt) throws Exception {
		if (!isEnabled()) {
			return;
		}

		IFeatureLayer featureLayer = ctxt.getLayer();
		IFeatureCursor ftrCursor = EditUtil.getSelection(featureLayer, ctxt.getLayerDescription(), ctxt.getServerContext());
		IFeature feature = null;
		while ((feature = ftrCursor.nextFeature()) != null) {
			IFeature copy = featureLayer.getFeatureClass().createFeature();
			EditUtil.copyAttributes(feature, copy);
			copy.setShapeByRef(feature.getShapeCopy());
			EditUtil.moveFeature(offset, copy);
			fireEvent(new PreFeatureStoreEvent(getClass().getCanonicalName(), copy, ctxt));
			copy.store();
			fireEvent(new FeatureCreatedEvent(getClass().getCanonicalName(), copy, ctxt));
			log.fine(feature.getOID() + " " + copy.getOID());
		}
	}
}
