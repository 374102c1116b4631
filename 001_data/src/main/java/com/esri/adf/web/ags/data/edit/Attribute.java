package com.esri.adf.web.ags.data.edit;

import java.io.Serializable;
import java.util.Map;

/**
 * <code>Attribute</code> is one field value of a feature as text, with its field index, name and
 * type, whether it may be changed and, for a coded domain, the codes and their labels.
 */
public class Attribute implements Serializable {
	private static final long serialVersionUID = 1L;

	/** The text shown for a null value. */
	public static String NULL_STRING = "<null>";

	private final int index;
	private final String name;
	private final int type;
	private final String value;
	private boolean readOnly = false;

	public Attribute(int index, String name, int fieldType, String value) {
		this.index = index;
		this.name = name;
		this.type = fieldType;
		this.value = value;
	}

	public int getIndex() {
		return index;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public String getValue() {
		return value;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	/**
	 * @return codes and labels of the values allowed; null, as the server's fields have no coded domains
	 */
	public Map<String, String> getValueList() {
		return null;
	}
}
