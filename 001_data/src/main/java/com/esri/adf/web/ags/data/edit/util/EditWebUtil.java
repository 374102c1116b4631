/*
 * Converts web-tier extents and geometries into ArcObjects envelopes, polygons, polylines, lines
 * and points, shows a feature's vertices as marker graphics, logs errors, and finds the local map
 * resource and its map. ArcObjects objects are made through createObject, so with a server context
 * they live in that context and without one they are local instances. Each converter passes its
 * one context to the parts it builds. Spatial references go through AGSUtil's stub form, and a
 * missing one leaves the result's reference null.
 */
package com.esri.adf.web.ags.data.edit.util;

import com.esri.adf.web.ags.data.AGSLocalMapResource;
import com.esri.adf.web.ags.tasks.EditingWorkspace;
import com.esri.adf.web.ags.util.AGSUtil;
import com.esri.adf.web.data.GISResource;
import com.esri.adf.web.data.GraphicElement;
import com.esri.adf.web.data.WebApplication;
import com.esri.adf.web.data.WebContext;
import com.esri.adf.web.data.WebGraphics;
import com.esri.adf.web.data.geometry.WebExtent;
import com.esri.adf.web.data.geometry.WebGeometry;
import com.esri.adf.web.data.geometry.WebPath;
import com.esri.adf.web.data.geometry.WebPoint;
import com.esri.adf.web.data.geometry.WebPolygon;
import com.esri.adf.web.data.geometry.WebPolyline;
import com.esri.adf.web.data.geometry.WebRing;
import com.esri.adf.web.data.geometry.WebSpatialReference;
import com.esri.adf.web.data.symbol.WebSimpleMarkerSymbol;
import com.esri.arcgis.carto.IMap;
import com.esri.arcgis.carto.IMapServerObjects;
import com.esri.arcgis.geodatabase.IFeature;
import com.esri.arcgis.geometry.Envelope;
import com.esri.arcgis.geometry.IEnvelope;
import com.esri.arcgis.geometry.IGeometry;
import com.esri.arcgis.geometry.IGeometryCollection;
import com.esri.arcgis.geometry.ILine;
import com.esri.arcgis.geometry.IPoint;
import com.esri.arcgis.geometry.IPointCollection;
import com.esri.arcgis.geometry.IPointCollectionProxy;
import com.esri.arcgis.geometry.IPolygon;
import com.esri.arcgis.geometry.ISpatialReference;
import com.esri.arcgis.geometry.Line;
import com.esri.arcgis.geometry.Path;
import com.esri.arcgis.geometry.Point;
import com.esri.arcgis.geometry.Polygon;
import com.esri.arcgis.geometry.Polyline;
import com.esri.arcgis.geometry.Ring;
import com.esri.arcgis.interop.AutomationException;
import com.esri.arcgis.server.IServerContext;
import com.esri.arcgisws.EnvelopeN;
import com.esri.arcgisws.SpatialReference;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class EditWebUtil {
	
	private static final Logger logger;
	/**
	 * Text placed before an AutomationException's result code in logged messages.
	 */
	private static final String codeLabel;

	public static IEnvelope toEnvelope(WebExtent wExt, IServerContext serverContext) throws Exception {
		Envelope env = createObject(serverContext, Envelope.getClsid(), Envelope.class);
		env.putCoords(wExt.getMinX(), wExt.getMinY(), wExt.getMaxX(), wExt.getMaxY());
		env.setSpatialReferenceByRef(toISpatialReference(wExt.getSpatialReference(), serverContext));
		return env;
	}
	
	/**
	 * AGSUtil turns the web reference into a stub, then createArcObjectFromStub builds it in the
	 * given context. Null input gives null; unlike spatialReferenceOf, a null stub is still passed
	 * on.
	 */
	public static ISpatialReference toISpatialReference(WebSpatialReference wsSR, IServerContext serverContext) {
		ISpatialReference spatialReference = null;
		if (wsSR != null) {
			SpatialReference agsSR = AGSUtil.toAGSSpatialReference(wsSR);
			spatialReference = (ISpatialReference) AGSUtil.createArcObjectFromStub(agsSR, serverContext);
		}
		return spatialReference;
	}
	
	@SuppressWarnings("unchecked")
	private static <T> T createObject(IServerContext serverContext, String objectType, Class<T> objectClass) throws Exception {
		if (serverContext != null)
			return (T) serverContext.createObject(objectType);
		else
			return objectClass.newInstance();
	}
	
	/**
	 * Copies the web rings point by point, X and Y only, into new rings added in list order, so
	 * two rings give a two-part polygon. With no rings the empty polygon returns before any
	 * spatial reference is set.
	 */
	public static IGeometry toIGeometry(WebPolygon polygon, IServerContext serverContext) throws Exception {
		int i = EditUtil.b;
		//Set up the polygon
		IPointCollection pointCol = createObject(serverContext, Polygon.getClsid(), Polygon.class);
		List<WebRing> ringList = polygon.getRings();
		
		if (ringList.size() <= 0) {
			return (IGeometry)pointCol;
		}

		IPoint pointIN = null;
		WebPoint pointWeb = null;
		for (int j = 0; j < ringList.size(); j++) {
			IPointCollection ring = createObject(serverContext, Ring.getClsid(), Ring.class);
			for (int k = 0; k < polygon.getRing(j).getPoints().size(); k++) {
				pointWeb = polygon.getRing(j).getPoints().get(k);

				pointIN = createObject(serverContext, Point.getClsid(), Point.class);
				pointIN.putCoords(pointWeb.getX(),pointWeb.getY());
				ring.addPoint(pointIN,null,null);
				if (i != 0)
					break;
			}
			((IGeometryCollection)pointCol).addGeometry((IGeometry)ring, null, null);
			if (i != 0)
				break;
		}

		// Closing runs once after the rings are added; an open, non-empty polygon is closed and an
		// empty one is left as is.
		if ((pointCol instanceof IPolygon)) {
			IPolygon poly = (IPolygon)pointCol;
			if ((!poly.isClosed()) && (!poly.isEmpty())) {
				poly.close();
			}
		}

		IGeometry geom = (IGeometry)pointCol;
		ISpatialReference srOut = null;
		WebSpatialReference wsSR = polygon.getSpatialReference();
		srOut = spatialReferenceOf(wsSR, serverContext);
		geom.setSpatialReferenceByRef(srOut);

		return geom;
	}
	
	/**
	 * Uses only the first two points of the first path, as from and to in that order; further
	 * points and paths are ignored, and a first path with fewer than two points makes List.get
	 * throw IndexOutOfBoundsException.
	 */
	public static ILine toILine(WebPolyline pline,IServerContext serverContext) throws Exception {
		int i = EditUtil.b;
		//Set up the line
		WebPoint WPNT1 = pline.getPath(0).getPoints().get(0);
		WebPoint WPNT2 = pline.getPath(0).getPoints().get(1);
		IPoint fPNT = createObject(serverContext, Point.getClsid(), Point.class);
		IPoint tPNT = createObject(serverContext, Point.getClsid(), Point.class);
		fPNT.putCoords(WPNT1.getX(),WPNT1.getY());
		tPNT.putCoords(WPNT2.getX(),WPNT2.getY());
		ILine rLine = createObject(serverContext, Line.getClsid(), Line.class);
		rLine.putCoords(fPNT,tPNT);
		rLine.setSpatialReferenceByRef(toISpatialReference(pline.getSpatialReference(), serverContext));

		if (i != 0)
			WebGeometry.a++;
		return rLine;
	}
	
	/**
	 * Returns null when the web reference is null or its stub conversion yields null, and only
	 * otherwise calls createArcObjectFromStub.
	 */
	private static ISpatialReference spatialReferenceOf(WebSpatialReference wsSR, IServerContext serverContext) {
		ISpatialReference spatialReference = null;
		if (wsSR != null) {
			SpatialReference agsSR = agsSpatialReferenceOf(wsSR);
			if (agsSR != null) {
				spatialReference = (ISpatialReference) AGSUtil.createArcObjectFromStub(agsSR, serverContext);
			}
		}
		return spatialReference;
	}
	
	private static SpatialReference agsSpatialReferenceOf(WebSpatialReference wsSR) {
		SpatialReference agsSR = null;
		if (wsSR != null) {
			agsSR = AGSUtil.toAGSSpatialReference(wsSR);
		}
		return agsSR;
	}
	
	/**
	 * Same walk as the polygon overload, but web paths become Path parts and no closing step
	 * follows; an empty path list returns the bare polyline without a spatial reference.
	 */
	public static IGeometry toIGeometry(WebPolyline pline, IServerContext serverContext) throws Exception {
		int i = EditUtil.b;
		//Set up the polyline
		IPointCollection ptcol = createObject(serverContext, Polyline.getClsid(), Polyline.class);
		List<WebPath> pathList = pline.getPaths();
		if (pathList.size() <= 0) {
			return (IGeometry)ptcol;
		}
		WebPoint WPNT = null;
		IPoint PNT = null;
		for (int j = 0; j < pathList.size(); j++) {
			IPointCollection path = createObject(serverContext, Path.getClsid(), Path.class);
			for (int k = 0; k < pline.getPath(j).getPoints().size(); k++) {
				WPNT = pline.getPath(j).getPoints().get(k);
				PNT = createObject(serverContext, Point.getClsid(), Point.class);
				PNT.putCoords(WPNT.getX(),WPNT.getY());
				path.addPoint(PNT,null,null);
				if (i != 0)
					break;
			}
			((IGeometryCollection)ptcol).addGeometry((IGeometry)path, null, null);
			if (i != 0)
				break;
		}

		Polyline rLine = (Polyline)ptcol;
		rLine.setSpatialReferenceByRef(spatialReferenceOf(pline.getSpatialReference(), serverContext));
		return rLine;
	}

	public static IGeometry toIGeometry(WebPoint wPoint, IServerContext serverContext) throws Exception {
		//Set up the point
		IPoint pntOut = createObject(serverContext, Point.getClsid(), Point.class);
		pntOut.putCoords(wPoint.getX(),wPoint.getY());
		pntOut.setSpatialReferenceByRef(spatialReferenceOf(wPoint.getSpatialReference(), serverContext));
		return pntOut;
	}

	/**
	 * Turns vertices of the feature's shape into marker graphics, adding each element to
	 * vertexGraphics and to vertexList so the caller holds the drawn markers. The shape is first
	 * projected into wsSR when that converts to a non-null reference; otherwise the stored
	 * coordinates are used.
	 */
	public static void showVertices(IFeature feat, WebGraphics vertexGraphics, WebSimpleMarkerSymbol vertexMarkerSym,
										WebSpatialReference wsSR, List<GraphicElement> vertexList, IServerContext serverContext) throws Exception
	 {
		int i = EditUtil.b;
		// A copy is projected, leaving the feature's own geometry untouched; a feature with no
		// shape adds nothing.
		IGeometry srcGeom = feat.getShapeCopy();
		if (srcGeom == null) {
			return;
		}

		ISpatialReference mapSR;
		if ((mapSR = toISpatialReference(wsSR, serverContext)) != null) {
			srcGeom.project(mapSR);
		}

		IPointCollection srcPoints = new IPointCollectionProxy(srcGeom);
		int l = 0;
		// The point count is read on every pass, and the method returns once l reaches it.
		while(true) {
			if (l >= srcPoints.getPointCount()) {
				return;
			}
			IPoint pnt = srcPoints.getPoint(l);
			WebPoint wpnt = new WebPoint(pnt.getX (), pnt.getY());
			wpnt.setSpatialReference (wsSR);
			GraphicElement e = new GraphicElement();
			e.setGeometry (wpnt);
			e.setSymbol (vertexMarkerSym);
			vertexGraphics.addGraphics (e);
			vertexList.add (e);
			if (i != 0)
				break;
			l++;
		}
	}
	
	/**
	 * Same as the WebExtent overload, but the EnvelopeN already carries a stub spatial reference,
	 * so no web conversion is needed.
	 */
	public static IEnvelope toEnvelope(EnvelopeN envN, IServerContext serverContext) throws Exception {
		Envelope env = createObject(serverContext, Envelope.getClsid(), Envelope.class);
		env.putCoords(envN.getXMin(),envN.getYMin(),envN.getXMax(),envN.getYMax());
		env.setSpatialReferenceByRef(toISpatialReference(envN.getSpatialReference(), serverContext));
		return env;
	}
	
	public static ISpatialReference toISpatialReference(SpatialReference agsSR, IServerContext serverContext) {
		ISpatialReference spatialReference = null;
		if (agsSR != null) {
			spatialReference = (ISpatialReference) AGSUtil.createArcObjectFromStub(agsSR, serverContext);
		}
		return spatialReference;
	}
	
	/**
	 * Builds one line from the message, an AutomationException's result code and the throwable's
	 * text, each followed by a space, prints the stack trace to standard error, then logs the line
	 * at SEVERE. For message "Save failed" and an AutomationException with code 5 the line is
	 * "Save failed ", codeLabel, "5 ", then the exception's toString and a space; with both
	 * arguments null an empty line is logged.
	 */
	public static void logSevereMessage (String message, Throwable throwable) {
		String errMsg = "";
		if (message != null)
			errMsg = errMsg + message + " ";
		if (throwable != null)
			throwable.printStackTrace();
		
		if (throwable != null) {
			if ((throwable instanceof AutomationException)) {
				AutomationException ae = (AutomationException)throwable;
				int resultCode = (int)ae.getCode();
				errMsg = errMsg + codeLabel + String.valueOf(resultCode) + " ";
			}

			String exStr = throwable.toString();
			if (exStr != null)
				errMsg = errMsg + exStr + " ";

		}

		logger.severe(errMsg);
	}
	
	/**
	 * Runs at class load, before any method can log; the logger takes EditingWorkspace's package
	 * name and so that package's logging settings.
	 */
	static
	{
		codeLabel = "";
		logger = Logger.getLogger(EditingWorkspace.class.getPackage().getName());
	}

	public static String toLocalMessage(String key)
	{
		return WebApplication.getResourceString(key);
	}
	
	/**
	 * A null id returns the first AGSLocalMapResource in the resources map's iteration order, or
	 * null if there is none. Otherwise the resource for that id is cast, so one of another type
	 * throws ClassCastException while a null result passes through as null.
	 */
	public static AGSLocalMapResource getLocalMapResource(String resourceId, WebContext webContext) {
		GISResource gisResource = null;
		if(resourceId == null) {
			Map<String, GISResource> gisResources = webContext.getResources();
			Iterator<GISResource> resourcesIter = gisResources.values().iterator();
			while(resourcesIter.hasNext()) {
				GISResource r = resourcesIter.next();
				if(r instanceof AGSLocalMapResource){
					gisResource = r;
					break;
				}
			}
		} else {
			gisResource = webContext.getResourceById(resourceId);
		}
		return (AGSLocalMapResource)gisResource;
	}
	
	/**
	 * A null resource gives null; otherwise the map named by the resource is read through the
	 * local server's IMapServerObjects interface.
	 */
	public static IMap getIMap(AGSLocalMapResource localMapResource) throws AutomationException, IOException {
		IMap map = null;
		if(localMapResource != null) {
			IMapServerObjects mapServerObjects = (IMapServerObjects)localMapResource.getLocalMapServer();
			map = mapServerObjects.getMap(localMapResource.getMapName());
		}
		return map;
	}
}
