package com.esri.adf.web.ags.data.edit.action;

import com.esri.adf.web.ags.data.edit.ActionContext;
import com.esri.adf.web.ags.data.edit.EditAction;
import com.esri.adf.web.ags.data.edit.util.EditUtil;
import com.esri.arcgis.carto.IFeatureLayer;
import com.esri.arcgis.geodatabase.IFeature;
import com.esri.arcgis.geodatabase.IFeatureCursor;
import com.esri.arcgis.geometry.IGeometry;
import com.esri.arcgis.geometry.IPolygon;
import com.esri.arcgis.geometry.IPolyline;
import com.esri.arcgis.geometry.ITopologicalOperator2;

import java.util.logging.Logger;

/**
 * <code>SplitPolygonFeature</code> is an <code>EditAction</code> that cuts each selected polygon
 * the line divides into one feature per part.
 * 
 */
public class SplitPolygonFeature extends EditAction {
	private static final long serialVersionUID = 1L;
	private static final Logger log = Logger.getLogger(SplitPolygonFeature.class.getName());
	private IPolyline cutter = null;

	/**
	 * <code>SplitPolygonFeature</code> constructor.
	 * @param cutter IPolyline
	 */
	public SplitPolygonFeature(IPolyline cutter) {
		super(true);
		this.cutter = cutter;
	}

	/**
	 * Replaces each selected polygon the line divides by its parts, attributes copied.
	 * @param ctxt ActionContext
	 */
	@Override
	public void action(ActionContext ctxt) throws Exception {
		if (!isEnabled()) {
			return;
		}

		IFeatureLayer featureLayer = ctxt.getLayer();
		IFeatureCursor ftrCursor = EditUtil.getSelection(featureLayer, ctxt.getLayerDescription(), ctxt.getServerContext());
		IFeature feature = null;
		while ((feature = ftrCursor.nextFeature()) != null) {
			IGeometry shape = feature.getShapeCopy();
			IGeometry[] parts = shape instanceof IPolygon ? ((ITopologicalOperator2) shape).cut(cutter) : new IGeometry[0];
			if (parts.length > 1) {
				replaceByParts(featureLayer, feature, parts, ctxt);
				log.fine(feature.getOID() + " " + parts.length);
			}
		}
	}
}
