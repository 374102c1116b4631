package com.esri.adf.web.ags.data.edit;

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
}
