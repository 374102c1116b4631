package com.esri.adf.web.ags.data.edit.action;

import com.esri.adf.web.ags.data.edit.ActionContext;
import com.esri.adf.web.ags.data.edit.EditAction;
import com.esri.adf.web.ags.data.edit.util.EditUtil;
import com.esri.arcgis.carto.IFeatureLayer;
import com.esri.arcgis.geodatabase.IFeature;
import com.esri.arcgis.geodatabase.IFeatureCursor;
import com.esri.arcgis.geometry.IGeometry;
import com.esri.arcgis.geometry.IPoint;
import com.esri.arcgis.geometry.IPolyline;

import java.util.logging.Logger;

/**
 * <code>SplitLineFeature</code> is an <code>EditAction</code> that splits each selected polyline
 * passing within the search tolerance of the point into two features there.
 * 
 */
public class SplitLineFeature extends EditAction {
	private static final long serialVersionUID = 1L;
	private static final Logger log = Logger.getLogger(SplitLineFeature.class.getName());
	private IPoint point = null;
	private int searchTolerance = 10;

	/**
	 * <code>SplitLineFeature</code> constructor.
	 * @param point IPoint
	 */
	public SplitLineFeature(IPoint point) {
		super(true);
		this.point = point;
	}

	/**
	 * Sets the search tolerance in pixels.
	 */
	public void setSearchTolerance(int searchTolerance) {
		this.searchTolerance = searchTolerance;
	}

	/**
	 * Replaces each selected polyline near the point by its two parts, attributes copied.
	 * @param ctxt ActionContext
	 */
	@Override
	public void action(ActionContext ctxt) throws Exception {
		if (!isEnabled()) {
			return;
		}

		IFeatureLayer featureLayer = ctxt.getLayer();
		IFeatureCursor ftrCursor = EditUtil.getSelection(featureLayer, ctxt.getLayerDescription(), ctxt.getServerContext());
		double dist = EditUtil.toDistance(searchTolerance, ctxt.getMapExtent(), ctxt.getMapWidth(),
				EditUtil.getSpatialReference(featureLayer));

		IFeature feature = null;
		while ((feature = ftrCursor.nextFeature()) != null) {
			IGeometry shape = feature.getShapeCopy();
			IPolyline[] parts = shape instanceof IPolyline ? ((IPolyline) shape).splitAtPoint(point, dist) : null;
			if (parts != null) {
				replaceByParts(featureLayer, feature, parts, ctxt);
				log.fine(Integer.toString(feature.getOID()));
			}
		}
	}
}
