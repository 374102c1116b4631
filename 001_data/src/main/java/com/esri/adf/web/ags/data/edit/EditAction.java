package com.esri.adf.web.ags.data.edit;

import com.esri.adf.web.ags.data.edit.event.FeatureCreatedEvent;
import com.esri.adf.web.ags.data.edit.event.FeatureRemovedEvent;
import com.esri.adf.web.ags.data.edit.event.PreFeatureStoreEvent;
import com.esri.adf.web.ags.data.edit.util.EditUtil;
import com.esri.arcgis.carto.IFeatureLayer;
import com.esri.arcgis.geodatabase.IFeature;
import com.esri.arcgis.geometry.IGeometry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <code>EditAction</code> is one edit on the features of an <code>ActionContext</code>; it tells
 * its listeners what it did through <code>EditEvent</code>s.
 */
public abstract class EditAction implements Serializable {
	private static final long serialVersionUID = 1L;

	private final boolean enabled;
	private final List<ActionEventListener> listeners = new ArrayList<ActionEventListener>();

	protected EditAction(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public abstract void action(ActionContext ctxt) throws Exception;

	public void addEventListener(ActionEventListener listener) {
		listeners.add(listener);
	}

	protected void fireEvent(EditEvent event) {
		for (ActionEventListener listener : listeners) {
			listener.onEvent(event);
		}
	}

	/**
	 * Replaces the feature by one new feature a part, each with its attributes, firing the store,
	 * create and remove events (the split actions).
	 */
	protected void replaceByParts(IFeatureLayer featureLayer, IFeature feature, IGeometry[] parts, ActionContext ctxt)
			throws Exception {
		for (IGeometry part : parts) {
			IFeature newFeature = featureLayer.getFeatureClass().createFeature();
			EditUtil.copyAttributes(feature, newFeature);
			newFeature.setShapeByRef(part);
			fireEvent(new PreFeatureStoreEvent(getClass().getCanonicalName(), newFeature, ctxt));
			newFeature.store();
			fireEvent(new FeatureCreatedEvent(getClass().getCanonicalName(), newFeature, ctxt));
		}
		feature.delete();
		fireEvent(new FeatureRemovedEvent(getClass().getCanonicalName(), feature, ctxt));
	}
}
