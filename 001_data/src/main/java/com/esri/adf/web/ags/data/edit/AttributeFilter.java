package com.esri.adf.web.ags.data.edit;

import java.io.Serializable;

/**
 * Chooses which fields of a feature are shown and which are read only.
 */
public interface AttributeFilter extends Serializable {
	/** Returns false for a field that is not shown. */
	boolean isVisible(String fieldName);

	/** Returns true for a shown field that may not be changed. */
	boolean isReadOnly(String fieldName);
}
