/*
 * Limits a search to a bounding box. The box is either an explicit envelope, such as one parsed
 * from the URL parameters miny/minx/maxy/maxx, or the current extent of the catalog viewer's web
 * map. appendQuery, generateDigest and buildSearch all prefer the explicit envelope and fall back
 * to the map extent. useEnvelope is the on/off switch: setUseEnvelope pairs it with active() or
 * inactive(), and inactive() sets it false again through clear(). updateSearch adds the criteria
 * to the MDSearch or removes it according to useEnvelope.
 */
package com.esri.adf.web.metadata.search.data;

import com.esri.adf.web.data.WebMap;
import com.esri.adf.web.data.geometry.WebExtent;
import com.esri.adf.web.metadata.MDSearch;
import com.esri.adf.web.metadata.MDSearchBuilder;
import com.esri.adf.web.metadata.data.WebExtentOp;
import com.esri.adf.web.metadata.rest.UrlPart;
import com.esri.adf.web.metadata.templates.CatalogViewer;
import com.esri.adf.web.metadata.util.FacesUtil;
import com.esri.adf.web.metadata.util.SearchMapHelper;

import java.io.Serializable;
import java.util.Map;
import java.util.logging.Logger;

public class MapSearchCriteria extends ASearchCriteria implements Serializable, UrlPart {
  private static Logger log = Logger.getLogger(MapSearchCriteria.class.getName());
  private static final long serialVersionUID = 1L;
    
  /**
   * Starts true, but isActive stays false until setUseEnvelope(true) or interpretUrlPart runs;
   * appendQuery and buildSearch act on this flag alone.
   */
  private boolean useEnvelope = true;

  private static final int DEFAULT_METHOD = WebExtentOp.OVERLAPS;

  /**
   * One object that buildSearch refills from the map extent on every call. The spatial operator
   * set by the constructor and by setOperator lives only here, not on the explicit envelope.
   */
  private WebExtentOp reuseEnvelope = new WebExtentOp();
  private String operator           = null;
  private WebExtentOp envelope      = null;

  private CatalogViewer catalogViewer = null;

  private SearchMapHelper searchMapHelper = null;

  public MapSearchCriteria() {
    this.reuseEnvelope.setSpatialOperator(DEFAULT_METHOD);
  }

  /**
   * Returns true only when bounds were appended, and adds no leading separator. It returns false
   * when the envelope is off, when neither an envelope nor a map extent exists, or when the map
   * has no functionalities yet.
   */
  public boolean appendQuery(final StringBuffer buf) {
    if (useEnvelope) {
      if (null != envelope) {
        getUrlPart(envelope, buf);
        return true;
      } 
      if (null != catalogViewer) {
        final WebMap webMap = catalogViewer.getContext().getWebMap();
        if (null != webMap) {
          // some map functionalities must be set before search results are allowed
          if (null == webMap.getMapFunctionalities() || webMap.getMapFunctionalities().isEmpty()) {
            return false;
          }
          final WebExtent envelope = webMap.getCurrentExtent();
          if (null != envelope) {
            getUrlPart(envelope, buf);
            return true;
          }
        }
      }
    }
    return false;
  }
  /**
   * Writes the bounds in the order miny, minx, maxy, maxx, the same keys interpretUrlPart reads,
   * with '&' between them and none at either end.
   */
  private void getUrlPart(final WebExtentOp envelope, final StringBuffer buf) {
    buf.append("miny");
    buf.append('=');
    buf.append(envelope.getMinY());
    buf.append('&');
    buf.append("minx");
    buf.append('=');
    buf.append(envelope.getMinX());
    buf.append('&');
    buf.append("maxy");
    buf.append('=');
    buf.append(envelope.getMaxY());
    buf.append('&');
    buf.append("maxx");
    buf.append('=');
    buf.append(envelope.getMaxX());
  }
  /**
   * Same layout as the WebExtentOp overload, used for the live map extent.
   */
  private void getUrlPart(final WebExtent envelope, final StringBuffer buf) {
    buf.append("miny");
    buf.append('=');
    buf.append(envelope.getMinY());
    buf.append('&');
    buf.append("minx");
    buf.append('=');
    buf.append(envelope.getMinX());
    buf.append('&');
    buf.append("maxy");
    buf.append('=');
    buf.append(envelope.getMaxY());
    buf.append('&');
    buf.append("maxx");
    buf.append('=');
    buf.append(envelope.getMaxX());
  }
    

  /**
   * Only miny decides the outcome. If miny is present, the envelope is created or reused, and each
   * other bound is overwritten only when given, so missing bounds keep their earlier values. If
   * miny is absent, inactive() turns the envelope off and the method returns false. With
   * {miny:"5", minx:"x"}, minY becomes 5 and then parsing minx throws, so the method logs, returns
   * false and never calls setUseEnvelope, and minY stays 5.
   */
  public boolean interpretUrlPart(final Map comp) {
    boolean wasFound = false;
    try {
      final String miny = FacesUtil.getOneString(comp.get("miny"));
      if ((null != miny) && (0 < miny.length())) {
        final double minY = Double.parseDouble(miny);
        if (null == envelope) {
          envelope = new WebExtentOp();
        }
        envelope.setMinY(minY);
        wasFound = true;
                
        final String minx = FacesUtil.getOneString(comp.get("minx"));
        if ((null != minx) && (0 < minx.length())) {
          envelope.setMinX(Double.parseDouble(minx));
        }
        final String maxy = FacesUtil.getOneString(comp.get("maxy"));
        if ((null != maxy) && (0 < maxy.length())) {
          envelope.setMaxY(Double.parseDouble(maxy));
        }
        final String maxx = FacesUtil.getOneString(comp.get("maxx"));
        if ((null != maxx) && (0 < maxx.length())) {
          envelope.setMaxX(Double.parseDouble(maxx));
        }
        setUseEnvelope(true); // active(), and on again after a URL without miny turned it off
      } else {
        inactive();
      }
    } catch (final NumberFormatException ex) {
      log.severe(ex.getMessage());
      wasFound = false;
    }
    return wasFound;
  }

  public static int getDefaultOperator() {
    return DEFAULT_METHOD;
  }
    
  public WebExtentOp getEnvelope() {
    return envelope;
  }
  public void setEnvelope(final WebExtentOp aEnvelope) {
    this.envelope = aEnvelope;
  }

  /**
   * With envelope bounds minx 1, maxx 2, miny 3, maxy 4 the digest is
   * "MapSearchCriteria1.0,2.0,3.0,4.0".
   */
  public String generateDigest() {
    double minx = 0;
    double miny = 0;
    double maxx = 0;
    double maxy = 0;
    if (useEnvelope) {
      if (null != envelope) {
        minx = envelope.getMinX();
        miny = envelope.getMinY();
        maxx = envelope.getMaxX();
        maxy = envelope.getMaxY();
      } else
        if ((null != catalogViewer) && (null != catalogViewer.getContext().getWebMap())) {
          final WebExtent extent = catalogViewer.getContext().getWebMap().getCurrentExtent();
          if (null != extent) {
            minx = extent.getMinX();
            maxx = extent.getMaxX();
            miny = extent.getMinY();
            maxy = extent.getMaxY();
          }
        }
    }
        
    // Bounds are joined by commas in the order minx, maxx, miny, maxy. With useEnvelope false the
    // digest is "MapSearchCriteria0.0,0.0,0.0,0.0".
    final StringBuffer sb = new StringBuffer();
    sb.append("MapSearchCriteria");
    sb.append(minx);
    sb.append(',').append(maxx);
    sb.append(',').append(miny);
    sb.append(',').append(maxy);
    return sb.toString();
  }


    
  public boolean isUseEnvelope() {
    return useEnvelope;
  }
  /**
   * Keeps useEnvelope and the active state in step. Passing false runs inactive(), whose clear()
   * sets useEnvelope false again.
   */
  public void setUseEnvelope(final boolean shouldUse) {
    this.useEnvelope = shouldUse;
    if (useEnvelope) {
      active();
    } else {
      inactive();
    }
  }

  public String getOperator() { return operator; }
  /**
   * A null or empty string is stored but leaves the operator already on reuseEnvelope unchanged.
   */
  public void setOperator(final String operator) {
    this.operator = operator;
    if ((null != operator) && (0 < operator.length())) {
      reuseEnvelope.setOpFromString(operator);
    }
  }

  @Override
  public boolean isAdditive() { return false; }

  /**
   * Decides on useEnvelope, not on isActive, so the two can differ when useEnvelope has been set
   * directly.
   */
  public void updateSearch(final MDSearch search) {
    if (useEnvelope) {
      search.add(this);
    } else {
      search.remove(this);
    }
  }

  @Override
  public void clear() {
    useEnvelope = false;
  }

  /**
   * Changes neither useEnvelope nor the envelope; it only returns the map to its initial extent
   * and asks the map to update.
   */
  public void reset() {
    if (null != catalogViewer) {
      final WebMap webMap = catalogViewer.getContext().getWebMap();
      if (null != webMap) {
        webMap.setCurrentExtent(webMap.getInitExtent());
        webMap.update(webMap.getWebContext(), null);
      }
    }
  }

  /**
   * Passes an explicit envelope to the builder unchanged. Otherwise the map extent is copied into
   * reuseEnvelope and goes through sendBuilderEvent. If the map has no functionalities, no
   * envelope is sent.
   */
  public void buildSearch(final MDSearchBuilder builder) {
    if (useEnvelope) {
      if (null != envelope) {
        builder.envelope(envelope);
      } else if (null != catalogViewer) {
        final WebMap webMap = catalogViewer.getContext().getWebMap();
        if (null != webMap) {
          // some map functionalities must be set before search results are allowed
          if (null == webMap.getMapFunctionalities() || webMap.getMapFunctionalities().isEmpty()) {
            return;
          }
          final WebExtent envelope = webMap.getCurrentExtent();
          if (null != envelope) {
            this.reuseEnvelope.setMinX(envelope.getMinX());
            this.reuseEnvelope.setMinY(envelope.getMinY());
            this.reuseEnvelope.setMaxX(envelope.getMaxX());
            this.reuseEnvelope.setMaxY(envelope.getMaxY());
            sendBuilderEvent(builder, webMap, reuseEnvelope);
          }
        }
      }
    }
  }
    
  private void sendBuilderEvent(final MDSearchBuilder builder, final WebMap webMap, final WebExtentOp reuseEnvelope) {
    // Without a helper, the envelope is always sent; with one, applyExtent decides whether the
    // builder receives it.
    final boolean sendIt = (null != searchMapHelper) ? searchMapHelper.applyExtent(webMap, reuseEnvelope) : true;
    if (sendIt) {
      builder.envelope(reuseEnvelope);
    }
  }

  public CatalogViewer getCatalogViewer() {
    return catalogViewer;
  }
  public void setCatalogViewer(final CatalogViewer catalogViewer) {
    this.catalogViewer = catalogViewer;
  }

  public SearchMapHelper getSearchMapHelper() {
    return searchMapHelper;
  }
  public void setSearchMapHelper(SearchMapHelper aSearchMapHelper) {
    this.searchMapHelper = aSearchMapHelper;
  }
}
