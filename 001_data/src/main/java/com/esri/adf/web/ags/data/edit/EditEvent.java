package com.esri.adf.web.ags.data.edit;

import java.io.Serializable;

/**
 * <code>EditEvent</code> is what an edit tells its listeners; the name is the class name of the
 * action that fired it.
 */
public class EditEvent implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String eventName;

	public EditEvent(String eventName) {
		this.eventName = eventName;
	}
}
