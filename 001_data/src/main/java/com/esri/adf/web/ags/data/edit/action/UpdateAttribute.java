package com.esri.adf.web.ags.data.edit.action;

import com.esri.adf.web.ags.data.edit.ActionContext;
import com.esri.adf.web.ags.data.edit.Attribute;
import com.esri.adf.web.ags.data.edit.EditAction;
import com.esri.adf.web.ags.data.edit.event.FeatureChangedEvent;
import com.esri.adf.web.ags.data.edit.event.PreFeatureStoreEvent;
import com.esri.adf.web.ags.data.edit.util.EditUtil;
import com.esri.arcgis.geodatabase.IFeature;
import com.esri.arcgis.geodatabase.esriFieldType;

import java.text.DateFormat;
import java.util.logging.Logger;

/**
 * <code>UpdateAttribute</code> is an <code>EditAction</code> that sets one field of a feature
 * from its text, read by the field's type (dates with the date format; the null text or,
 * but for text fields, a blank gives null).
 * 
 */
public class UpdateAttribute extends EditAction {
	private static final long serialVersionUID = 1L;
	private static final Logger log = Logger.getLogger(UpdateAttribute.class.getName());
	private IFeature feature = null;
	private Attribute attribute = null;
	private DateFormat dateFormat = null;

	/**
	 * <code>UpdateAttribute</code> constructor.
	 * @param feature IFeature
	 * @param attribute Attribute
	 */
	public UpdateAttribute(IFeature feature, Attribute attribute) {
		super(true);
		this.feature = feature;
		this.attribute = attribute;
	}

	/**
	 * Sets the date format, null for the default (see EditUtil.dateFormat).
	 */
	public void setDateFormat(DateFormat dateFormat) {
		this.dateFormat = dateFormat;
	}

	/**
	 * Sets the value and stores the feature.
	 * @param ctxt ActionContext
	 */
	@Override
	public void action(ActionContext ctxt) throws Exception {
		if (!isEnabled()) {
			return;
		}

		feature.setValue(attribute.getIndex(), parse(attribute.getValue(), attribute.getType()));
		log.fine(feature.getOID() + " " + attribute.getName());
		fireEvent(new PreFeatureStoreEvent(getClass().getCanonicalName(), feature, ctxt));
		feature.store();
		fireEvent(new FeatureChangedEvent(getClass().getCanonicalName(), feature, ctxt));
	}

	private Object parse(String text, int type) throws Exception {
		if (text == null || Attribute.NULL_STRING.equals(text)
				|| type != esriFieldType.esriFieldTypeString && text.trim().length() == 0) {
			return null;
		}
		switch (type) {
		case esriFieldType.esriFieldTypeSmallInteger:
		case esriFieldType.esriFieldTypeInteger:
			return Integer.valueOf(text.trim());
		case esriFieldType.esriFieldTypeSingle:
		case esriFieldType.esriFieldTypeDouble:
			return Double.valueOf(text.trim());
		case esriFieldType.esriFieldTypeDate:
			return EditUtil.dateFormat(dateFormat).parse(text.trim());
		default:
			return text;
		}
	}
}
