// Stand-in for the web framework's helpers between its own types and the GIS server's types.
package com.esri.adf.web.ags.util;

import com.esri.adf.web.data.geometry.WebSpatialReference;
import com.esri.arcgis.geometry.Envelope;
import com.esri.arcgis.geometry.ProjectedCoordinateSystem;
import com.esri.arcgis.server.IServerContext;
import com.esri.arcgisws.EnvelopeN;
import com.esri.arcgisws.SpatialReference;

public final class AGSUtil {
  private AGSUtil() {
  }

  /** The value type of a spatial reference (same well-known id); null for null. */
  public static SpatialReference toAGSSpatialReference(WebSpatialReference ref) {
    if (ref == null) {
      return null;
    }
    SpatialReference sr = new SpatialReference();
    sr.setWKID(ref.getId());
    return sr;
  }

  /** The server object for a value type: SpatialReference → ISpatialReference, EnvelopeN → IEnvelope. */
  public static Object createArcObjectFromStub(Object stub, IServerContext serverContext) {
    if (stub instanceof SpatialReference) {
      SpatialReference sr = (SpatialReference) stub;
      return new ProjectedCoordinateSystem(sr.getWKID(), sr.getWKT());
    }
    if (stub instanceof EnvelopeN) {
      EnvelopeN e = (EnvelopeN) stub;
      Envelope env = new Envelope();
      env.putCoords(e.getXMin(), e.getYMin(), e.getXMax(), e.getYMax());
      env.setSpatialReferenceByRef((ProjectedCoordinateSystem) createArcObjectFromStub(e.getSpatialReference(), serverContext));
      return env;
    }
    if (stub == null) {
      return null;
    }
    throw new IllegalArgumentException("no server object for " + stub.getClass().getName());
  }
}
