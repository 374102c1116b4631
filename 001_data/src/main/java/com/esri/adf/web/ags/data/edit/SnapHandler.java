package com.esri.adf.web.ags.data.edit;

import com.esri.adf.web.ags.data.edit.util.EditUtil;
import com.esri.arcgis.carto.IFeatureLayer;
import com.esri.arcgis.geodatabase.IFeature;
import com.esri.arcgis.geodatabase.IFeatureCursor;
import com.esri.arcgis.geodatabase.SpatialFilter;
import com.esri.arcgis.geometry.Envelope;
import com.esri.arcgis.geometry.IEnvelope;
import com.esri.arcgis.geometry.IHitTest;
import com.esri.arcgis.geometry.IPoint;
import com.esri.arcgis.geometry.Point;
import com.esri.arcgis.geometry.esriGeometryHitPartType;
import com.esri.arcgis.server.IServerContext;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * <code>SnapHandler</code> snaps a map point to the nearest vertex, edge or end point of the features
 * of the layers given a snap type, within a tolerance in pixels.
 */
public class SnapHandler {

	/** Snap type bits, as SnapRulesBean sets them: vertex, edge, end point. */
	private static final int[] TYPES = { esriGeometryHitPartType.esriGeometryPartVertex,
			esriGeometryHitPartType.esriGeometryPartEndpoint, esriGeometryHitPartType.esriGeometryPartBoundary };

	private final Map<IFeatureLayer, Integer> snapTypes = new LinkedHashMap<IFeatureLayer, Integer>();
	private int tolerance = 10;

	/**
	 * Sets what the features of the layer are snapped to: a mask of 1 (vertex), 4 (edge), 0x10 (end point).
	 */
	public void setSnapType(IFeatureLayer layer, int mask) {
		snapTypes.put(layer, mask);
	}

	/**
	 * Sets the snap tolerance in pixels.
	 */
	public void setTolerance(int pixels) {
		this.tolerance = pixels;
	}

	/**
	 * Finds the nearest snap location within the tolerance; vertices and end points win over edges at
	 * the same distance.
	 * @return {IPoint snapped, ILayer layer}, or null when nothing lies within the tolerance
	 */
	public Object[] snapPoint(IPoint mapPoint, boolean nearest, IServerContext serverContext,
			IEnvelope mapExtent, int mapWidth) throws Exception {
		double dist = EditUtil.toDistance(tolerance, mapExtent, mapWidth, null);
		IEnvelope near = new Envelope();
		near.putCoords(mapPoint.getX() - dist, mapPoint.getY() - dist, mapPoint.getX() + dist, mapPoint.getY() + dist);
		SpatialFilter filter = new SpatialFilter();
		filter.setGeometryByRef(near);
		Object[] best = null;
		double bestDist = dist;
		for (Map.Entry<IFeatureLayer, Integer> e : snapTypes.entrySet()) {
			IFeatureCursor cursor = e.getKey().getFeatureClass().search(filter, false);
			for (IFeature f = cursor.nextFeature(); f != null; f = cursor.nextFeature()) {
				for (int type : TYPES) {
					IPoint hit = new Point();
					if ((e.getValue() & type) != 0
							&& ((IHitTest) f.getShape()).hitTest(mapPoint, dist, type, hit) >= 0) {
						double d = Math.hypot(hit.getX() - mapPoint.getX(), hit.getY() - mapPoint.getY());
						if (best == null || d < bestDist) {
							best = new Object[] { hit, e.getKey() };
							bestDist = d;
						}
					}
				}
			}
		}
		return best;
	}
}
