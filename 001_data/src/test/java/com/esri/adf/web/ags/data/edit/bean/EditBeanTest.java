/*
 * Drives an EditBean through whole edit sessions and checks the stored features after each action.
 * Each test gets a fresh context and bean from start, picks a layer with edit, then hands the bean
 * map events built from map coordinates by pt, rect and line. Results are read back through the
 * bean's feature cache with shape, exists and value. Edits stay unsaved within a session, and the
 * @After discard drops them so one test never sees another's features; only the save test writes
 * through, and it checks that by opening a second session.
 */
package com.esri.adf.web.ags.data.edit.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.esri.adf.web.ags.data.AGSLocalMapResource;
import com.esri.adf.web.ags.data.AGSMapFunctionality;
import com.esri.adf.web.ags.data.edit.Attribute;
import com.esri.adf.web.ags.data.edit.action.MergeFeatures;
import com.esri.adf.web.ags.data.edit.action.RemoveFeature;
import com.esri.adf.web.data.WebContext;
import com.esri.adf.web.data.WebMap;
import com.esri.adf.web.data.geometry.WebExtent;
import com.esri.adf.web.data.geometry.WebGeometry;
import com.esri.adf.web.data.geometry.WebPath;
import com.esri.adf.web.data.geometry.WebPoint;
import com.esri.adf.web.data.geometry.WebPolygon;
import com.esri.adf.web.data.geometry.WebPolyline;
import com.esri.adf.web.data.geometry.WebRing;
import com.esri.adf.web.faces.event.MapEvent;
import com.esri.arcgis.geodatabase.IFeatureClass;
import com.esri.arcgis.geometry.IPolygon;
import com.esri.arcgisws.MapDescription;

import java.util.Collections;

import javax.faces.component.UICommand;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The edits through EditBean on a local map resource of the GIS stand-in's seed data (layers
 * 0 Hydrants, 1 Roads, 2 Parcels; versions DEFAULT and WORK). The map image is 1000 pixels square
 * over 500000..501000, 5000000..5001000: one pixel is one map unit, so tolerances of 10 pixels are
 * 10 map units. Helpers take map coordinates and hand the bean screen pixels.
 */
public class EditBeanTest {
	/**
	 * Replaced by every call to start, so the events built by the helpers always carry the context
	 * of the current bean.
	 */
	private WebContext wc;
	private EditBean eb;
	/**
	 * The bean keeps this same object, so settings changed after start still count, as in
	 * versionsThenStartEditingListsTheLayers and selectionStopsAtTheMaximumCount.
	 */
	private ConfigBean cfg;

	@Before
	public void joinBeanToContext() {
		cfg = new ConfigBean();
		eb = start(cfg);
	}

	/**
	 * Builds a 1000 by 1000 pixel map over the full extent and registers the bean as editBean
	 * before setInit; oneVersionLeftByTheConfigStartsEditingAtOnce expects a config that leaves
	 * one version to start editing already here.
	 */
	private EditBean start(ConfigBean config) {
		wc = new WebContext();
		wc.addResource("ags", new AGSLocalMapResource());
		WebMap map = new WebMap();
		map.setWidth(1000);
		map.setHeight(1000);
		WebExtent full = new WebExtent();
		full.putCoords(500000, 5000000, 501000, 5001000);
		map.setFullExtent(full);
		wc.setWebMap(map);
		EditBean bean = new EditBean();
		bean.setTaskConfig(config);
		wc.setAttributes(Collections.<String, Object>singletonMap("editBean", bean));
		wc.setInit(true);
		return bean;
	}

	@After
	public void endSession() {
		// Drops the session's unsaved edits so features added or moved here are gone before the
		// next test.
		eb.discard();
	}

	/**
	 * Map to screen pixels with y flipped, as screen y grows downward: pt(500100, 5000100) gives
	 * (100, 900).
	 */
	private static WebPoint pt(double x, double y) {
		return new WebPoint(x - 500000, 5001000 - y);
	}

	private MapEvent event(WebGeometry screen) {
		return new MapEvent(new UICommand(), null, wc, screen, null, null);
	}

	/**
	 * Takes map corners and gives a screen extent: rect(500050, 5000050, 500350, 5000300) gives
	 * top left pt(500050, 5000300) = (50, 700) and bottom right (350, 950).
	 */
	private MapEvent rect(double x1, double y1, double x2, double y2) {
		WebPoint a = pt(x1, y2), b = pt(x2, y1);
		WebExtent e = new WebExtent();
		e.putCoords(a.getX(), a.getY(), b.getX(), b.getY());
		return event(e);
	}

	/**
	 * Takes x, y pairs; an odd count of numbers throws ArrayIndexOutOfBoundsException at xy[i +
	 * 1].
	 */
	private MapEvent line(double... xy) {
		WebPath path = new WebPath();
		for (int i = 0; i < xy.length; i += 2) {
			path.addPoint(pt(xy[i], xy[i + 1]));
		}
		WebPolyline l = new WebPolyline();
		l.addPath(path);
		return event(l);
	}

	/**
	 * Layers are listed only after startEditing (see the first test), so the layer is set second.
	 */
	private void edit(int layer) {
		eb.startEditing();
		eb.setLayerID(layer);
	}

	private IFeatureClass features() throws Exception {
		return eb.getCache().getFeatureLayer(eb.getLayerID()).getFeatureClass();
	}

	/**
	 * Text of the shape, such as "POINT (500700 5000100)".
	 */
	private String shape(int oid) throws Exception {
		return features().getFeature(oid).getShape().toString();
	}

	/**
	 * An oid that is not stored gives a cursor whose first nextFeature is null.
	 */
	private boolean exists(int oid) throws Exception {
		return features().getFeatures(new int[] { oid }, false).nextFeature() != null;
	}

	/**
	 * Null when no attribute has that name, for example a field left out of the list.
	 */
	private String value(String name) {
		for (Attribute a : eb.getAttributes()) {
			if (a.getName().equals(name)) {
				return a.getValue();
			}
		}
		return null;
	}

	@Test
	public void versionsThenStartEditingListsTheLayers() {
		// Set before startEditing, which the test expects to apply it as the selection colour,
		// checked as green 255 below.
		cfg.setHlColor("0,255,0");
		assertEquals(2, eb.getVersions().size());
		// WORK is the current version even though DEFAULT is also listed.
		assertEquals("WORK", eb.getVersion());
		assertTrue(eb.getLayers().isEmpty());
		eb.startEditing();
		assertEquals("[Hydrants, Roads, Parcels]", eb.getLayers().values().toString());
		assertEquals("edit", eb.getWindowName());
		assertEquals("point", eb.getShapeType());
		MapDescription md = ((AGSMapFunctionality) eb.getCache().getResource().getFunctionality("")).getMapDescription();
		assertEquals(255, md.getSelectionColor().getGreen());
	}

	@Test
	public void oneVersionLeftByTheConfigStartsEditingAtOnce() {
		cfg = new ConfigBean();
		// A lower-case name still leaves exactly one version, so editing starts without a version
		// choice.
		cfg.setVersions("work");
		eb = start(cfg);
		assertEquals("edit", eb.getWindowName());
		assertEquals(3, eb.getLayers().size());
	}

	@Test
	public void selectByRectangleAndStepThroughTheSelection() {
		edit(0);
		// Covers map 500050..500350, 5000050..5000300, which holds hydrants 1 and 2.
		eb.select(rect(500050, 5000050, 500350, 5000300));
		assertEquals(2, eb.getSeleciontSize());
		eb.nextOID();
		// The index is zero-based: with two features, index 1 is the last.
		assertEquals(1, eb.getCurrentOIDIndex());
		assertFalse(eb.hasNextOID());
		eb.preOID();
		assertEquals(1, eb.getCurrentOID());
		eb.lastOID();
		assertEquals(2, eb.getCurrentOID());
		eb.firstOID();
		assertTrue(eb.hasNextOID());
		eb.showVertices();
		assertTrue(eb.isReshapeable());
		eb.clearSelect();
		assertFalse(eb.isSelected());
		assertFalse(eb.isReshapeable());
	}

	@Test
	public void selectionStopsAtTheMaximumCount() {
		cfg.setMaxSelectionCount(1);
		edit(0);
		eb.select(rect(500050, 5000050, 500350, 5000300));
		assertEquals(1, eb.getSeleciontSize());
	}

	@Test
	public void attributesReadAndUpdated() {
		edit(0);
		// A 20-unit box around 500100, 5000100 selects hydrant 1 alone.
		eb.select(rect(500090, 5000090, 500110, 5000110));
		assertEquals("[OBJECTID, NAME, PRESSURE, FLOW, INSTALLED]", names());
		assertEquals("2015-04-12", value("INSTALLED"));
		// OBJECTID, the first entry, cannot be edited.
		assertTrue(eb.getAttributes()[0].isReadOnly());
		// The first argument is the field's index in the class, not the list position: one field
		// before PRESSURE is left out of the list, so FLOW, fourth in the list, is field 4.
		eb.updateAttribute(4, "1300");
		eb.updateAttribute(5, "2021-02-03");
		// Setting NULL_STRING stores no value, and it is read back as NULL_STRING.
		eb.updateAttribute(3, Attribute.NULL_STRING);
		assertEquals("1300", value("FLOW"));
		assertEquals("2021-02-03", value("INSTALLED"));
		assertEquals(Attribute.NULL_STRING, value("PRESSURE"));
	}

	private String names() {
		StringBuilder s = new StringBuilder();
		for (Attribute a : eb.getAttributes()) {
			s.append(s.length() == 0 ? "[" : ", ").append(a.getName());
		}
		return s.append("]").toString();
	}

	@Test
	public void unreadableValueLeavesTheFeatureAndNoEdit() {
		edit(0);
		eb.select(rect(500090, 5000090, 500110, 5000110));
		// FLOW takes numbers; "many" is rejected, leaving 1200 and no undo step.
		eb.updateAttribute(4, "many");
		assertEquals("1200", value("FLOW"));
		assertFalse(eb.hasEdits());
		assertFalse(eb.isUndoable());
	}

	@Test
	public void addPointPolylineAndPolygonSelectsEachNewFeature() throws Exception {
		edit(0);
		// Goes in as screen pixel (700, 900); the stored point is back in map units.
		eb.addPoint(event(pt(500700, 5000100)));
		assertEquals("POINT (500700 5000100)", shape(eb.getCurrentOID()));
		eb.setLayerID(1);
		eb.addPolyline(line(500000, 5000950, 500200, 5000950, 500200, 5000990));
		assertEquals("LINESTRING (500000 5000950, 500200 5000950, 500200 5000990)", shape(eb.getCurrentOID()));
		eb.setLayerID(2);
		WebRing ring = new WebRing();
		ring.addPoint(pt(500000, 5000300));
		ring.addPoint(pt(500100, 5000300));
		ring.addPoint(pt(500100, 5000400));
		WebPolygon polygon = new WebPolygon();
		polygon.addRing(ring);
		// The ring's three points are not closed explicitly, yet the stored area is 100 × 100 / 2
		// = 5000.
		eb.addPolygon(event(polygon));
		assertEquals(1, eb.getSeleciontSize());
		assertEquals(5000.0, ((IPolygon) features().getFeature(eb.getCurrentOID()).getShape()).getArea(), 1e-6);
	}

	@Test
	public void polygonWithHoleAndPolylineOfTwoPathsKeepTheirParts() throws Exception {
		edit(2);
		WebPolygon polygon = new WebPolygon();
		// An outer 100-unit square and an inner 20-unit square inside it.
		for (double[] r : new double[][] { { 500000, 5000300, 500100, 5000400 }, { 500040, 5000340, 500060, 5000360 } }) {
			WebRing ring = new WebRing();
			ring.addPoint(pt(r[0], r[1]));
			ring.addPoint(pt(r[2], r[1]));
			ring.addPoint(pt(r[2], r[3]));
			ring.addPoint(pt(r[0], r[3]));
			polygon.addRing(ring);
		}
		eb.addPolygon(event(polygon));
		// The inner ring is kept as a hole: 10000 − 400 = 9600.
		assertEquals(9600.0, ((IPolygon) features().getFeature(eb.getCurrentOID()).getShape()).getArea(), 1e-6);
		eb.setLayerID(1);
		// The second path is taken from another built line and appended, making a polyline of two
		// paths.
		WebPolyline two = (WebPolyline) line(500000, 5000950, 500200, 5000950).getWebGeometry();
		two.addPath(((WebPolyline) line(500000, 5000990, 500200, 5000990).getWebGeometry()).getPath(0));
		eb.addPolyline(event(two));
		assertEquals("MULTILINESTRING ((500000 5000950, 500200 5000950), (500000 5000990, 500200 5000990))", shape(eb.getCurrentOID()));
	}

	@Test
	public void moveCopyAndDeleteTheSelectedFeature() throws Exception {
		edit(0);
		eb.select(rect(500090, 5000090, 500110, 5000110));
		// Offset is +50, +30, so hydrant 1 goes from 500100, 5000100 to 500150, 5000130.
		eb.move(line(500100, 5000100, 500150, 5000130));
		assertEquals("POINT (500150 5000130)", shape(1));
		int count = features().featureCount(null);
		// Adds a copy 130 units lower; the selection stays on hydrant 1, which delete then
		// removes.
		eb.copyPoint(line(500150, 5000130, 500150, 5000000));
		assertEquals(count + 1, features().featureCount(null));
		eb.delete();
		assertFalse(exists(1));
		assertFalse(eb.isSelected());
		eb.select(rect(500140, 5000000, 500160, 5000010));
		assertEquals("POINT (500150 5000000)", shape(eb.getCurrentOID()));
	}

	@Test
	public void mergeTwoParcelsIntoOne() throws Exception {
		edit(2);
		// This box holds parcels 3 and 4; merging replaces both with one new feature.
		eb.select(rect(500290, 5000040, 500560, 5000210));
		eb.mergePolygon();
		assertEquals(1, eb.getSeleciontSize());
		assertFalse(exists(3) || exists(4));
		assertEquals(37500.0, ((IPolygon) features().getFeature(eb.getCurrentOID()).getShape()).getArea(), 1e-6);
	}

	@Test
	public void mergeOfOneFeatureEditsNothing() {
		edit(2);
		eb.select(rect(500090, 5000090, 500110, 5000110));
		// A single selected feature is left as it is: same oid, no edit.
		eb.mergePolygon();
		assertEquals(1, eb.getCurrentOID());
		assertFalse(eb.hasEdits());
	}

	@Test
	public void trackedMergeOfOneFeatureKeepsItsShapeAndOfNoneMakesNoFeature() throws Exception {
		edit(2);
		eb.select(rect(500090, 5000090, 500110, 5000110));
		// Through the cache, one selected feature is still replaced by a new feature of the same
		// 200 × 200 area.
		eb.getCache().process(wc, new MergeFeatures(), 2, true, null);
		assertFalse(exists(1));
		assertEquals(40000.0, ((IPolygon) features().getFeature(eb.getCurrentOID()).getShape()).getArea(), 1e-6);
		eb.clearSelect();
		int count = features().featureCount(null);
		// With nothing selected, no feature is added.
		eb.getCache().process(wc, new MergeFeatures(), 2, true, null);
		assertEquals(count, features().featureCount(null));
	}

	@Test
	public void trackedDeleteOfTheWholeSelectionClearsIt() throws Exception {
		edit(0);
		eb.select(rect(500050, 5000050, 500350, 5000300));
		eb.getCache().process(wc, new RemoveFeature(), 0, true, null);
		assertFalse(exists(1) || exists(2));
		assertFalse(eb.isSelected());
	}

	@Test
	public void splitLineAtPointWithinTolerance() throws Exception {
		edit(1);
		eb.select(rect(500890, 5000290, 500910, 5000310));
		// The line from 500600, 5000200 to 500900, 5000300 passes about 12.65 units from this
		// point, beyond the 10-unit tolerance, so nothing is split.
		eb.splitLine(event(pt(500746, 5000262)));
		assertEquals(1, eb.getSeleciontSize());
		// This point is about 3.16 units away; its foot on the line, 600 + 150, 200 + 50 =
		// (500750, 5000250), becomes the end of the first piece, and feature 4 is replaced by two.
		eb.splitLine(event(pt(500749, 5000253)));
		assertEquals(2, eb.getSeleciontSize());
		assertFalse(exists(4));
		assertEquals("LINESTRING (500600 5000200, 500750 5000250)", shape(eb.getCurrentOID()));
	}

	@Test
	public void splitPolygonByLine() throws Exception {
		edit(2);
		eb.select(rect(500090, 5000090, 500110, 5000110));
		eb.splitPolygon(line(500150, 5000000, 500150, 5000300));
		assertEquals(2, eb.getSeleciontSize());
		assertEquals(20000.0, ((IPolygon) features().getFeature(eb.getCurrentOID()).getShape()).getArea(), 1e-6);
	}

	@Test
	public void addMoveAndDeleteVertex() throws Exception {
		edit(1);
		eb.select(rect(500890, 5000290, 500910, 5000310));
		eb.showVertices();
		eb.addVertex(event(pt(500746, 5000262)));
		assertEquals("LINESTRING (500600 5000200, 500900 5000300)", shape(4));
		// Within tolerance the vertex is put at the clicked point itself, not at its foot on the
		// line.
		eb.addVertex(event(pt(500749, 5000253)));
		assertEquals("LINESTRING (500600 5000200, 500749 5000253, 500900 5000300)", shape(4));
		// The from point is 5 units from vertex 500749, 5000253, so that vertex moves to the to
		// point.
		eb.moveVertex(line(500745, 5000250, 500750, 5000400));
		assertEquals("LINESTRING (500600 5000200, 500750 5000400, 500900 5000300)", shape(4));
		eb.deleteVertex(event(pt(500750, 5000405)));
		assertEquals("LINESTRING (500600 5000200, 500900 5000300)", shape(4));
		// Removing one of only two vertices is refused; the error text becomes the status message
		// and the stored line is unchanged.
		eb.deleteVertex(event(pt(500600, 5000200)));
		assertEquals("Too few vertices would be left.", eb.getStatusMessage());
		assertEquals("LINESTRING (500600 5000200, 500900 5000300)", shape(4));
	}

	@Test
	public void undoRedoDiscardAndSave() throws Exception {
		edit(0);
		eb.addPoint(event(pt(500990, 5000010)));
		int oid = eb.getCurrentOID();
		assertTrue(eb.hasEdits() && eb.isUndoable());
		// Undoing the add removes the feature; redo below brings it back under the same oid.
		eb.undo();
		assertFalse(exists(oid));
		eb.undo();
		assertTrue(eb.isRedoable());
		eb.redo();
		assertTrue(exists(oid));
		eb.discard();
		assertFalse(eb.hasEdits());
		assertFalse(exists(oid));
		eb.addPoint(event(pt(500990, 5000010)));
		oid = eb.getCurrentOID();
		eb.save();
		// A fresh session sees the saved point, so save wrote it past discard.
		eb = start(new ConfigBean());
		edit(0);
		assertTrue(exists(oid));
	}

	@Test
	public void anotherVersionStartedAfterCloseIsEditedInItsOwnSession() throws Exception {
		edit(0);
		eb.closeEditWindows();
		eb.select(rect(500090, 5000090, 500110, 5000110));
		// Switching version after the windows are closed; a new edit then adds in that version,
		// and discard removes it there.
		eb.setVersion("DEFAULT");
		edit(0);
		eb.addPoint(event(pt(500990, 5000010)));
		int oid = eb.getCurrentOID();
		assertTrue(eb.hasEdits());
		eb.discard();
		assertFalse(exists(oid));
	}

	@Test
	public void snapToVertexAndEdgeOfTheLayersWithRules() {
		// Vertex snapping on layer 0 and edge snapping on layer 1.
		cfg.setSvLayers("0");
		cfg.setSdLayers("1");
		edit(0);
		// Screen (105, 906) is about 7.8 pixels from hydrant 1 at (100, 900) and snaps there; the
		// result is in screen pixels with the layer name.
		Object[] snapped = eb.snapPoint(pt(500105, 5000094));
		assertEquals(100.0, ((WebPoint) snapped[0]).getX(), 1e-6);
		assertEquals(900.0, ((WebPoint) snapped[0]).getY(), 1e-6);
		assertEquals("Hydrants", snapped[1]);
		// 7 units from a Roads edge at y 5000500 snaps to it; at 20 units, below, nothing snaps.
		snapped = eb.snapPoint(pt(500200, 5000507));
		assertEquals(500.0, ((WebPoint) snapped[0]).getY(), 1e-6);
		assertEquals("Roads", snapped[1]);
		assertNull(eb.snapPoint(pt(500200, 5000520)));
	}

	@Test
	public void typedCoordinatesSelectByExtent() {
		edit(0);
		// Typed values are map coordinates, not pixels; the two corners give the same box as
		// selectByRectangleAndStepThroughTheSelection, hence 2 features.
		eb.enterXY("point", "select");
		eb.continueEnterXY("500050", "5000050");
		assertTrue(eb.isEnterFinalXY());
		eb.enterFinalXY("500350", "5000300");
		assertEquals(2, eb.getSeleciontSize());
	}
}
