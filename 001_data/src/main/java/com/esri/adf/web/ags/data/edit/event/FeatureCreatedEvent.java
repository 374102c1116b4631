/*
 * Carries a created feature and its action context on a named edit event. The constructor keeps
 * both references as passed, null included, and the getters return them unchanged to the event's
 * handlers.
 */
package com.esri.adf.web.ags.data.edit.event;

import com.esri.adf.web.ags.data.edit.ActionContext;
import com.esri.adf.web.ags.data.edit.EditEvent;
import com.esri.arcgis.geodatabase.IFeature;

public class FeatureCreatedEvent extends EditEvent {

	private static final long serialVersionUID = 1L;
	
	private IFeature feature = null;
	private ActionContext actionContext = null;
	
	public FeatureCreatedEvent(String eventName, IFeature feature, ActionContext actionContext) {
		super(eventName);
		this.feature = feature;
		this.actionContext = actionContext;
	}
	
	public IFeature getFeature() {
		return feature;
	}
	
	public ActionContext getActionContext() {
		return actionContext;
	}

}
