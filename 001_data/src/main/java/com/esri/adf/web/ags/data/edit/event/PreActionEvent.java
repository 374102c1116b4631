/*
 * Carries an edit action and its action context on a named edit event. The constructor keeps both
 * references as passed, null included, and the getters return them unchanged to the event's
 * handlers.
 */
package com.esri.adf.web.ags.data.edit.event;

import com.esri.adf.web.ags.data.edit.ActionContext;
import com.esri.adf.web.ags.data.edit.EditAction;
import com.esri.adf.web.ags.data.edit.EditEvent;

public class PreActionEvent extends EditEvent {

	private static final long serialVersionUID = 1L;
	
	private EditAction action = null;
	private ActionContext actionContext = null;

	public PreActionEvent(String eventName, EditAction action, ActionContext actionContext) {
		super(eventName);
		this.action = action;
		this.actionContext = actionContext;
	}
	
	public EditAction getAction() {
		return action;
	}
	
	public ActionContext getActionContext() {
		return actionContext;
	}

}
