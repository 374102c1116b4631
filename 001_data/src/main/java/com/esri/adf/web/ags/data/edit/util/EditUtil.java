package com.esri.adf.web.ags.data.edit.util;

import com.esri.adf.web.ags.data.edit.Attribute;
import com.esri.adf.web.ags.data.edit.AttributeFilter;
import com.esri.arcgis.carto.IFeatureLayer;
import com.esri.arcgis.carto.ILayer;
import com.esri.arcgis.carto.IMap;
import com.esri.arcgis.geodatabase.IDataset;
import com.esri.arcgis.geodatabase.IEnumVersionInfo;
import com.esri.arcgis.geodatabase.IFeature;
import com.esri.arcgis.geodatabase.IFeatureCursor;
import com.esri.arcgis.geodatabase.IField;
import com.esri.arcgis.geodatabase.IFields;
import com.esri.arcgis.geodatabase.IGeoDataset;
import com.esri.arcgis.geodatabase.IVersionInfo;
import com.esri.arcgis.geodatabase.IWorkspace;
import com.esri.arcgis.geodatabase.VersionedWorkspace;
import com.esri.arcgis.geodatabase.esriFieldType;
import com.esri.arcgis.geometry.IEnvelope;
import com.esri.arcgis.geometry.IGeometry;
import com.esri.arcgis.geometry.IHitTest;
import com.esri.arcgis.geometry.ILine;
import com.esri.arcgis.geometry.IPoint;
import com.esri.arcgis.geometry.IPointCollection;
import com.esri.arcgis.geometry.ISpatialReference;
import com.esri.arcgis.geometry.ITopologicalOperator2;
import com.esri.arcgis.geometry.ITransform2D;
import com.esri.arcgis.geometry.Point;
import com.esri.arcgis.geometry.esriGeometryHitPartType;
import com.esri.arcgis.server.IServerContext;
import com.esri.arcgisws.LayerDescription;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Helpers of the edit actions on the GIS server's objects: selections, layers, versions, distances,
 * shape edits and attributes.
 */
public class EditUtil {

	static int b = 0;

	/**
	 * Returns a new cursor over the selected features of the layer (none when nothing is selected).
	 */
	public static IFeatureCursor getSelection(IFeatureLayer layer, LayerDescription ld, IServerContext serverContext) throws Exception {
		int[] oids = ld == null ? null : ld.getSelectionFeatures();
		return layer.getFeatureClass().getFeatures(oids == null ? new int[0] : oids, false);
	}

	/**
	 * Returns the feature layers of the map by layer id (the layer's index in the map), a new map each call.
	 */
	public static Map<Integer, IFeatureLayer> getFeatureLayers(IMap map, IServerContext serverContext) throws Exception {
		Map<Integer, IFeatureLayer> layers = new LinkedHashMap<Integer, IFeatureLayer>();
		for (int i = 0; i < map.getLayerCount(); i++) {
			ILayer layer = map.getLayer(i);
			if (layer instanceof IFeatureLayer) {
				layers.put(i, (IFeatureLayer) layer);
			}
		}
		return layers;
	}

	/**
	 * Returns the names of the versions of the workspace of that id (null: of the first feature layer's
	 * workspace), the default version first; empty when the map has no such workspace.
	 */
	public static List<String> getVersions(IMap map, String workspaceID, IServerContext serverContext) throws Exception {
		List<String> names = new ArrayList<String>();
		for (IFeatureLayer layer : getFeatureLayers(map, serverContext).values()) {
			IWorkspace ws = ((IDataset) layer).getWorkspace();
			if (workspaceID == null || workspaceID.length() == 0 || workspaceID.equals(ws.getPathName())) {
				IEnumVersionInfo versions = new VersionedWorkspace(ws).getVersions();
				for (IVersionInfo v = versions.next(); v != null; v = versions.next()) {
					names.add(v.getVersionName());
				}
				break;
			}
		}
		return names;
	}

	public static ISpatialReference getSpatialReference(IFeatureLayer layer) throws Exception {
		return ((IGeoDataset) layer).getSpatialReference();
	}

	/**
	 * Turns a distance in pixels of the map image into map units.
	 */
	public static double toDistance(int pixels, IEnvelope mapExtent, int mapWidth, ISpatialReference sr) throws Exception {
		if (mapExtent == null || mapWidth <= 0) {
			throw new IllegalArgumentException("no map extent or width to measure " + pixels + " pixels");
		}
		return pixels * mapExtent.getWidth() / mapWidth;
	}

	/**
	 * Gives the feature its shape moved by the offset line (to less from); the caller stores it.
	 */
	public static IFeature moveFeature(ILine offset, IFeature feature) throws Exception {
		IGeometry shape = feature.getShapeCopy();
		IPoint from = offset.getFromPoint();
		IPoint to = offset.getToPoint();
		((ITransform2D) shape).move(to.getX() - from.getX(), to.getY() - from.getY());
		feature.setShapeByRef(shape);
		return feature;
	}

	/**
	 * Moves the vertex of the shape nearest the line's from point, within dist, to the line's to point.
	 * Returns the shape, or null when no vertex lies within dist.
	 */
	public static IGeometry moveVertex(double dist, IGeometry shape, ILine line, IServerContext serverContext) throws Exception {
		IPoint to = line.getToPoint();
		int index = ((IHitTest) shape).hitTest(line.getFromPoint(), dist, esriGeometryHitPartType.esriGeometryPartVertex, new Point());
		if (index < 0) {
			return null;
		}
		if (shape instanceof IPoint) {
			((IPoint) shape).putCoords(to.getX(), to.getY());
		} else {
			((IPointCollection) shape).updatePoint(index, to);
		}
		return shape;
	}

	/**
	 * Removes the vertex of the shape nearest the point within dist. Returns the shape, or null when no
	 * vertex lies within dist.
	 * @throws IllegalAccessException when the shape would be left without a line or an area
	 */
	public static IGeometry removeVertex(double dist, IGeometry shape, IPoint point, IServerContext serverContext) throws Exception {
		int index = ((IHitTest) shape).hitTest(point, dist, esriGeometryHitPartType.esriGeometryPartVertex, new Point());
		if (index < 0) {
			return null;
		}
		if (shape instanceof IPoint) {
			throw new IllegalAccessException("A point has no vertex to remove.");
		}
		((IPointCollection) shape).removePoints(index, 1);
		if (shape.isEmpty()) {
			throw new IllegalAccessException("Too few vertices would be left.");
		}
		return shape;
	}

	/**
	 * Simplifies the geometry and makes it the feature's shape; returns the feature.
	 */
	public static IFeature simplifyGeometry(IFeature feature, IGeometry geometry) throws Exception {
		ITopologicalOperator2 topo = (ITopologicalOperator2) geometry;
		topo.setIsKnownSimple(false);
		topo.simplify();
		feature.setShapeByRef(geometry);
		return feature;
	}

	/**
	 * Returns true for fields whose values are copied into a feature made from another.
	 */
	public static boolean isCopied(IField field) throws Exception {
		int type = field.getType();
		return field.isEditable() && type != esriFieldType.esriFieldTypeBlob
				&& type != esriFieldType.esriFieldTypeGeometry && type != esriFieldType.esriFieldTypeGlobalID
				&& type != esriFieldType.esriFieldTypeGUID && type != esriFieldType.esriFieldTypeOID
				&& type != esriFieldType.esriFieldTypeRaster && type != esriFieldType.esriFieldTypeXML;
	}

	/**
	 * Copies the values of the copied fields (see isCopied) of one feature into another of the same class.
	 */
	public static void copyAttributes(IFeature from, IFeature to) throws Exception {
		IFields fields = from.getFields();
		for (int i = 0; i < fields.getFieldCount(); i++) {
			if (isCopied(fields.getField(i))) {
				to.setValue(i, from.getValue(i));
			}
		}
	}

	/**
	 * Returns the date format given, or the default one (yyyy-MM-dd) when null.
	 */
	public static DateFormat dateFormat(DateFormat df) {
		return df != null ? df : new SimpleDateFormat("yyyy-MM-dd");
	}

	/**
	 * Returns the attributes of the feature by field index, in field order, shapes left out; the filter
	 * (may be null) hides fields or makes them read only.
	 */
	public static Map<Integer, Attribute> getAttributes(IFeatureLayer layer, IFeature feature, AttributeFilter filter, DateFormat df) throws Exception {
		Map<Integer, Attribute> attributes = new LinkedHashMap<Integer, Attribute>();
		IFields fields = feature.getFields();
		for (int i = 0; i < fields.getFieldCount(); i++) {
			IField field = fields.getField(i);
			String name = field.getName();
			if (field.getType() == esriFieldType.esriFieldTypeGeometry || filter != null && !filter.isVisible(name)) {
				continue;
			}
			Object value = feature.getValue(i);
			String text = value == null ? Attribute.NULL_STRING
					: value instanceof Date ? dateFormat(df).format((Date) value) : value.toString();
			Attribute attribute = new Attribute(i, name, field.getType(), text);
			attribute.setReadOnly(!isCopied(field) || filter != null && filter.isReadOnly(name));
			attributes.put(i, attribute);
		}
		return attributes;
	}
}
