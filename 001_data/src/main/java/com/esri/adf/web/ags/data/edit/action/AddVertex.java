package com.esri.adf.web.ags.data.edit.action;

import com.esri.adf.web.ags.data.edit.ActionContext;
import com.esri.adf.web.ags.data.edit.EditAction;
import com.esri.adf.web.ags.data.edit.event.FeatureChangedEvent;
import com.esri.adf.web.ags.data.edit.event.PreFeatureStoreEvent;
import com.esri.adf.web.ags.data.edit.util.EditUtil;
import com.esri.arcgis.carto.IFeatureLayer;
import com.esri.arcgis.geodatabase.IFeature;
import com.esri.arcgis.geodatabase.IFeatureCursor;
import com.esri.arcgis.geometry.IGeometry;
import com.esri.arcgis.geometry.IHitTest;
import com.esri.arcgis.geometry.IPoint;
import com.esri.arcgis.geometry.IPointCollection;
import com.esri.arcgis.geometry.Point;
import com.esri.arcgis.geometry.esriGeometryHitPartType;

import java.util.logging.Logger;

/**
 * <code>AddVertex</code> is an <code>EditAction</code> that inserts the point as a vertex into the
 * segment of each selected feature nearest it, where that lies within the search tolerance.
 * 
 */
public class AddVertex extends EditAction {
	private static final long serialVersionUID = 1L;
	private static final Logger log = Logger.getLogger(AddVertex.class.getName());
	private IPoint point = null;
	private int searchTolerance = 10;

	/**
	 * <code>AddVertex</code> constructor.
	 * @param point IPoint
	 */
	public AddVertex(IPoint point) {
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
	 * Adds the vertex to each selected feature.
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
			IGeometry geom = feature.getShapeCopy();
			int index = ((IHitTest) geom).hitTest(point, dist, esriGeometryHitPartType.esriGeometryPartBoundary, new Point());
			if (index >= 0) {
				((IPointCollection) geom).insertPoint(index + 1, point);
				feature.setShapeByRef(geom);
				log.fine(Integer.toString(feature.getOID()));
				fireEvent(new PreFeatureStoreEvent(getClass().getCanonicalName(), feature, ctxt));
				feature.store();
				fireEvent(new FeatureChangedEvent(getClass().getCanonicalName(), feature, ctxt));
			}
		}
	}
}
