package com.esri.adf.web.ags.data.edit;

import java.io.Serializable;

/**
 * Receives the <code>EditEvent</code>s of edit actions and edit workspaces.
 */
public interface ActionEventListener extends Serializable {
	void onEvent(EditEvent event);
}
