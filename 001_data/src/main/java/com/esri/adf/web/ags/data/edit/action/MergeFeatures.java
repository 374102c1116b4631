/*
 * Combines every feature in the layer's current selection into one new feature. The first selected
 * feature supplies the attribute values, and the shapes of all of them are unioned. Each source
 * feature is deleted as it is read, with a FeatureRemovedEvent. After the loop, the new feature
 * gets its shape, is announced with PreFeatureStoreEvent, is stored, and is then announced with
 * FeatureCreatedEvent.
 */
package com.esri.adf.web.ags.data.edit.action;

import com.esri.adf.web.ags.data.edit.ActionContext;
import com.esri.adf.web.ags.data.edit.EditAction;
import com.esri.adf.web.ags.data.edit.event.FeatureCreatedEvent;
import com.esri.adf.web.ags.data.edit.event.FeatureRemovedEvent;
import com.esri.adf.web.ags.data.edit.event.PreFeatureStoreEvent;
import com.esri.adf.web.ags.data.edit.util.EditUtil;
import com.esri.arcgis.carto.IFeatureLayer;
import com.esri.arcgis.geodatabase.IFeature;
import com.esri.arcgis.geodatabase.IFeatureCursor;
import com.esri.arcgis.geodatabase.IField;
import com.esri.arcgis.geodatabase.esriFieldType;
import com.esri.arcgis.geometry.IGeometry;
import com.esri.arcgis.geometry.ITopologicalOperator2;
import com.esri.arcgis.server.IServerContext;
import com.esri.arcgisws.LayerDescription;

import java.util.logging.Logger;

/**
 * <code>MergeFeatures</code> is an <code>EditAction</code> that
 * merges together geometries of selected features and the
 * attributes of the first selected feature into a new feature.
 * 
 */
public class MergeFeatures extends EditAction {
	private static final long serialVersionUID = 1L;
	private static final Logger log = Logger.getLogger(MergeFeatures.class.getName());

	/**
	 * <code>MergeFeatures</code> constructor.
	 */
	public MergeFeatures() {
		super(true);
	}

	/**
	 * Merges the selected features into a new feature and deletes them.
	 * @param ctxt ActionContext
	 */
	@Override
	public void action(ActionContext ctxt) throws Exception {		
		if (!isEnabled()) {
			return;
		}

		IServerContext serverContext = ctxt.getServerContext();
		LayerDescription layerDescription = ctxt.getLayerDescription();
		IFeatureLayer featureLayer = ctxt.getLayer();
		IFeatureCursor ftrCursor = EditUtil.getSelection(featureLayer, layerDescription, serverContext);
		IFeature feature = null;
        boolean firstFeature = true;
        // Created before the loop so the first feature's values can be copied straight in; it is
        // stored only if at least one feature was read.
        IFeature newFeature = featureLayer.getFeatureClass().createFeature();
        IGeometry geometry = null;
        ITopologicalOperator2 topoOp = null;
		// Example: selecting A, B and C gives a new feature with A's attributes and the shape
		// union(union(A, B), C), and A, B and C are deleted.
		while ((feature = ftrCursor.nextFeature()) != null) {
            if (firstFeature) {
                // copy attributes
                for (int index = 0; index < feature.getFields().getFieldCount(); index++) {
                    IField field = feature.getFields().getField(index);
                    // Only editable fields are copied, and blob, geometry, global ID, GUID, object
                    // ID, raster and XML types are skipped. Values are copied by index, which
                    // relies on the new feature coming from the layer's own feature class.
                    if (field.isEditable() && field.getType() != esriFieldType.esriFieldTypeBlob &&
                            field.getType() != esriFieldType.esriFieldTypeGeometry &&
                            field.getType() != esriFieldType.esriFieldTypeGlobalID &&
                            field.getType() != esriFieldType.esriFieldTypeGUID &&
                            field.getType() != esriFieldType.esriFieldTypeOID &&
                            field.getType() != esriFieldType.esriFieldTypeRaster &&
                            field.getType() != esriFieldType.esriFieldTypeXML) {
                        newFeature.setValue(index, feature.getValue(index));
                    }
                }

                // A copy is kept because the source feature is deleted later in this iteration; it
                // starts the running union.
                geometry = feature.getShapeCopy();
                topoOp = (ITopologicalOperator2) geometry;
                firstFeature = false;
            } else {
			// merge geometry
            topoOp.setIsKnownSimple(false);
            // Both operands are marked as not known simple and simplified before the union,
            // because topological operators expect simple geometries.
            topoOp.simplify();
            ITopologicalOperator2 nextGeometry = (ITopologicalOperator2) feature.getShapeCopy();
            nextGeometry.setIsKnownSimple(false);
            nextGeometry.simplify();
            geometry = topoOp.union((IGeometry) nextGeometry);
            topoOp = (ITopologicalOperator2) geometry;
            }
            
            // Deleting inside the loop means an exception on a later feature leaves the earlier
            // ones deleted and the new feature unstored.
            feature.delete();
            log.fine(messages[1] + feature.getOID());
            fireEvent(new FeatureRemovedEvent(getClass().getCanonicalName(), feature, ctxt));
		}
		// If firstFeature is still true, the cursor returned nothing, so there is no geometry and
		// nothing is stored or fired.
		if (firstFeature) {
			return;
		}
		newFeature.setShapeByRef(geometry);
		fireEvent(new PreFeatureStoreEvent(getClass().getCanonicalName(), newFeature, ctxt));
        newFeature.store();
        fireEvent(new FeatureCreatedEvent(getClass().getCanonicalName(), newFeature, ctxt));
        log.fine(messages[0] + newFeature.getOID());
	}
	
	// XOR key for the encoded log message prefixes below
	private static final int[] KEY = { 103, 88, 108, 53, 54 };

	private static final String[] messages = new String[] {
		decode(""),
		decode("")
	};

	/**
	 * XORs each character with the KEY entry at its index modulo the key length, then interns the
	 * result.
	 */
	private static String decode(String value) {
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] ^= KEY[i % KEY.length];
		}
		return new String(chars).intern();
	}
}
