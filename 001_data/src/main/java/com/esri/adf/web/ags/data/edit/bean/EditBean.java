/*
 * Drives an interactive feature-editing session on a local map resource, from a map page and from
 * AJAX requests. init stores the WebContext and calls loadVersions, which builds the ResourceBean
 * cache; startEditSession then resets the cache for the chosen version, loads the layers and
 * switches status to edit. Each map-tool handler converts the event geometry to map coordinates,
 * wraps it in an EditAction and passes it to cache.process for layerId, then sets statusMessage
 * and refreshes the context. AJAX requests reach onAjaxServerAction, which reflectively calls a
 * (Map, Element) method that changes this shared state and writes the reply with toXML. Typed-in
 * coordinates build up an XYGeometry until enterFinalXY replays it through a handler as an
 * InnerMapEvent.
 */
package com.esri.adf.web.ags.data.edit.bean;

import com.esri.adf.web.ags.data.AGSLocalMapResource;
import com.esri.adf.web.ags.data.edit.ActionEventListener;
import com.esri.adf.web.ags.data.edit.Attribute;
import com.esri.adf.web.ags.data.edit.AttributeFilter;
import com.esri.adf.web.ags.data.edit.EditAction;
import com.esri.adf.web.ags.data.edit.SnapHandler;
import com.esri.adf.web.ags.data.edit.action.AddFeature;
import com.esri.adf.web.ags.data.edit.action.AddVertex;
import com.esri.adf.web.ags.data.edit.action.CopyFeature;
import com.esri.adf.web.ags.data.edit.action.MergeFeatures;
import com.esri.adf.web.ags.data.edit.action.MoveFeature;
import com.esri.adf.web.ags.data.edit.action.MoveVertex;
import com.esri.adf.web.ags.data.edit.action.RemoveFeature;
import com.esri.adf.web.ags.data.edit.action.RemoveVertex;
import com.esri.adf.web.ags.data.edit.action.SelectByExtent;
import com.esri.adf.web.ags.data.edit.action.SplitLineFeature;
import com.esri.adf.web.ags.data.edit.action.SplitPolygonFeature;
import com.esri.adf.web.ags.data.edit.action.UpdateAttribute;
import com.esri.adf.web.ags.data.edit.util.EditUtil;
import com.esri.adf.web.ags.data.edit.util.EditWebUtil;
import com.esri.adf.web.ags.data.edit.util.VersionUtil;
import com.esri.adf.web.data.WebApplication;
import com.esri.adf.web.data.WebContext;
import com.esri.adf.web.data.WebContextInitialize;
import com.esri.adf.web.data.WebLifecycle;
import com.esri.adf.web.data.WebMap;
import com.esri.adf.web.data.geometry.WebExtent;
import com.esri.adf.web.data.geometry.WebGeometry;
import com.esri.adf.web.data.geometry.WebPath;
import com.esri.adf.web.data.geometry.WebPoint;
import com.esri.adf.web.data.geometry.WebPolygon;
import com.esri.adf.web.data.geometry.WebPolyline;
import com.esri.adf.web.data.geometry.WebRing;
import com.esri.adf.web.faces.event.MapEvent;
import com.esri.adf.web.util.XMLUtil;
import com.esri.arcgis.carto.IFeatureLayer;
import com.esri.arcgis.carto.ILayer;
import com.esri.arcgis.geodatabase.IFeature;
import com.esri.arcgis.geodatabase.IFeatureCursor;
import com.esri.arcgis.geodatabase.IField;
import com.esri.arcgis.geodatabase.IFields;
import com.esri.arcgis.geometry.IGeometry;
import com.esri.arcgis.geometry.ILine;
import com.esri.arcgis.geometry.IPoint;
import com.esri.arcgis.geometry.IPolyline;
import com.esri.arcgis.interop.AutomationException;
import com.esri.arcgis.server.IServerContext;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import javax.faces.component.UICommand;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;

import org.w3c.dom.Element;

/**
 * Session-style bean: the container calls init(WebContext) before any other method, because nearly
 * every handler reads webContext and most of them need the cache created there. passivate frees a
 * pooled cache and destroy only drops the reference. Most public actions catch every Throwable,
 * record a localized statusMessage, log the error and refresh the context in a finally block, so
 * page requests do not see exceptions from here.
 */
@SuppressWarnings("unchecked")
public class EditBean implements Serializable, WebContextInitialize, WebLifecycle {
    private static final long serialVersionUID = 1L;
    private static final Logger LOGGER = Logger.getLogger(EditBean.class.getName());
    /**
     * Version choices for the page. loadVersions inserts each kept version at position 0, so the
     * list is in reverse of the order the geodatabase returned.
     */
    private List<SelectItem> versions = new ArrayList<SelectItem>();
    /**
     * Chosen version name. loadVersions leaves it at the last version it kept, which is the first
     * SelectItem in versions; setVersion and the AJAX refresh can overwrite it before editing
     * starts.
     */
    private String version = null;
    /**
     * Editable layers, from layer id to layer name. loadLayers fills it in ascending id order and
     * the LinkedHashMap keeps that order for renderLayers.
     */
    private Map<Integer, String> layers = new LinkedHashMap<Integer, String>();
    /**
     * Layer that every selection and edit action targets; null until loadLayers or setLayerID sets
     * it, and loadLayers replaces any earlier choice with the lowest id.
     */
    private Integer layerId = null;
    private WebContext webContext = null;
    /**
     * Position in cache.getSelection(layerId) of the feature whose attributes are shown. It is
     * reset to 0 whenever an action may change the selected set, so it never points past a shorter
     * selection.
     */
    private int currentOIDIndex = 0;
    private DateFormat dateFormat = null;
    /**
     * version while the user is still picking a version, edit once startEditSession succeeds;
     * getWindowName returns its name for the client.
     */
    private Status status = Status.version;
    /**
     * Localized text placed before the layer name in snapPoint results; computed once when the
     * class loads.
     */
    private static String layerNamePrefix = toLocalMessage(decodeString(decodeChars("")));
    private enum Status {
        version, edit
    };
    /**
     * Shape kinds reported by getShapeType; point is the fallback when no cache or layer is set.
     */
    public enum GeometryType {
        point, line, polygon, others
    };
    // Geometry types: 1 point, 2 polyline, 3 polygon, 4 extent, 5 two-point polyline.
    private class XYGeometry implements Serializable 
    {
        private static final long serialVersionUID = 1L;
        /**
         * Geometry code from the comment above; it picks the geometry built and the point counts
         * that isValid and canBeFinal accept. Any other value, including -1, leaves geometry null
         * and never becomes valid.
         */
        int type = -1;
        /**
         * Name of a public method of the enclosing bean that takes one MapEvent; enterFinalXY
         * invokes it by reflection when entry ends.
         */
        String serverAction = null;
        WebGeometry geometry = null;
        /**
         * Whether the client may ask for another point. A point turns it off in the constructor,
         * extent and two-point lines turn it off after their first point, and polylines and
         * polygons keep it on.
         */
        boolean canContinue = true;
        /**
         * Count of points appended so far; append raises it for every call, even for an unknown
         * type.
         */
        int pathLength = 0;
        /**
         * Built from the zero-based index, x and y of the latest point; returned to the client by
         * getEnteredLastPoint.
         */
        String lastPoint = "";
        String geomType = "";
        /**
         * Creates the empty geometry for the code and gives it the map's spatial reference, so the
         * enclosing bean must be initialized first. Example: code 3 gives an empty WebPolygon,
         * canContinue true and a localized type label.
         */
        public XYGeometry(int type, String action)
        {
            this.type=type;
            this.serverAction = action;
            switch(type)
            {
            case 1:
                geometry = new WebPoint();
                canContinue = false;
                geomType = toLocalMessage("");
                break;
                
            case 4:
                geometry = new WebExtent();
                geomType = toLocalMessage("");
                break;

            case 2:
                geometry = new WebPolyline();
                geomType = toLocalMessage("");
                break;

            case 3:
                geometry = new WebPolygon();
                geomType = toLocalMessage("");
                break;
                
            case 5:
                geometry = new WebPolyline();
                geomType = toLocalMessage("");
                break;
                
            default:
                break;
            }

            if(geometry != null)
                geometry.setSpatialReference(webContext.getSpatialReference());
        }

        public boolean canContinue(){
            return canContinue;
        }
        
        /**
         * Checks the minimum point counts before the geometry is sent to a handler: exactly 1 for
         * a point, at least 2 for a polyline, at least 3 for a polygon, exactly 2 for an extent or
         * two-point line. Example: a polygon with only 2 points fails, so enterFinalXY does not
         * run the action and the entry stays open.
         */
        public boolean isValid()
        {
            boolean result = false;
            switch(type)
            {
            case 1:
                if(pathLength == 1) 
                    result = true;
                break;
                
            case 2:
                if(pathLength> 1)
                    result = true;
                break;

            case 3:
                if(pathLength > 2)
                    result = true;
                break;

            case 4:
                if(pathLength == 2)
                    result = true;

                break;
            case 5:
                if(pathLength == 2)
                    result = true;
                break;
                
            default:
                break;
            }
            
            return result;
        }

        /**
         * Whether the point about to be entered may be the last one, one point short of what
         * isValid needs. A point can finish at once, a polyline after 1 point, a polygon after 2,
         * and an extent or two-point line after 1, so the final point makes the geometry valid.
         */
        public boolean canBeFinal()
        {
            boolean result = false;
            switch(type)
            {
            case 1:
                result = true;
                break;
                
            case 2:
                if(pathLength > 0) result = true;
                break;

            case 3:
                if(pathLength > 1) result = true;
                break;
                
            case 4:
                if(pathLength > 0) result = true;
                break;

            case 5:
                if(pathLength >0 )
                    result = true;
                break;
            default:
                break;
            }
            
            return result;
        }
        
        /**
         * Adds one coordinate in map units. Every polyline point goes into path 0 and every
         * polygon point into ring 0, so only a single path or ring is ever built.
         */
        public void append(double x, double y) {
            switch(type)
            {
            case 1:
                WebPoint p = (WebPoint)geometry;
                p.setX(x);
                p.setY(y);
                canContinue = false;
                break;
                
            case 2:
                WebPolyline polyline = (WebPolyline)geometry;
                WebPoint pp = new WebPoint();
                pp.setX(x);
                pp.setY(y);
                // The first point has no path yet, so it creates the path; later points go to the
                // path already there.
                if(pathLength == 0) {
                    WebPath path = new WebPath();
                    path.addPoint(pp);
                    polyline.addPath(path);
                    canContinue = true;
                }
                else {
                    polyline.getPath(0).addPoint(pp);
                    canContinue = true;
                }
              
                break;

            case 3:
                WebPolygon polygon = (WebPolygon)geometry;
                WebPoint ppp = new WebPoint();
                ppp.setX(x);
                ppp.setY(y);
                if(pathLength == 0) {
                    WebRing r = new WebRing();
                    r.addPoint(ppp);
                    polygon.addRing(r);
                    canContinue = true;
                }
                else
                {
                    polygon.getRing(0).addPoint(ppp);
                    canContinue = true;
                }
                break;
                
            case 4:
                WebExtent extent = (WebExtent)geometry;
                // The first point becomes the min corner and the second the max corner, as entered
                // and without sorting. Example: (1,2) then (5,6) gives min (1,2), max (5,6) and
                // pathLength 2, which isValid accepts; a third point would overwrite max and make
                // pathLength 3, which is no longer valid.
                if(pathLength == 0) {
                    extent.setMinX(x);
                    extent.setMinY(y);
                    canContinue = false;
                }
                else {
                    extent.setMaxX(x);
                    extent.setMaxY(y);
                    canContinue = false;
                }

                break;
            case 5:
                polyline = (WebPolyline)geometry;
                pp = new WebPoint();
                pp.setX(x);
                pp.setY(y);
                if(pathLength == 0) {
                    WebPath path = new WebPath();
                    path.addPoint(pp);
                    polyline.addPath(path);
                    canContinue = false;
                }
                else {
                    polyline.getPath(0).addPoint(pp);
                    canContinue = false;
                }
                break;
                
            default:
                break;
            }

            // Recorded before pathLength is raised, so the first point is reported with index 0.
            lastPoint = "" + pathLength + "" + x + "" + y ;
            pathLength ++;
        }
    }
    
    /**
     * Coordinate entry in progress; null when none. save, discard and a successful enterFinalXY
     * clear it.
     */
    private XYGeometry xyGeometry = null;
    /**
     * Whether the client's edit window is open; set by the AJAX init and cleared by
     * closeEditWindows, and reported in toXML.
     */
    private boolean windowOpened = false;
    /**
     * Optional listener and attribute filter handed through to the cache; either may be null.
     */
    private ActionEventListener eventListener = null;
    private AttributeFilter attributeFilter = null;
    
    /**
     * Wraps the local map resource and holds selection, vertices and the edit session.
     * loadVersions creates it and sets it to null when no resource is found, which is why most
     * actions check it first.
     */
    protected ResourceBean cache = null;
    /**
     * Default settings until setTaskConfig supplies another ConfigBean.
     */
    protected ConfigBean config = new ConfigBean();
    /**
     * Localized outcome of the last action; sent to the client in toXML and then kept until the
     * next action replaces it.
     */
    protected String statusMessage = "";

    /**
     * Only drops the cache reference and does not dispose it; passivate is the method that
     * disposes.
     */
    @Override
    public void destroy() {
        cache = null;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        destroy();
    }

    @Override
    public void activate() {
    }

    /**
     * Only a pooled cache is disposed when the session is passivated; a non-pooled cache stays in
     * use.
     */
    @Override
    public void passivate() {
        if (cache != null && cache.isPooled()) {
            cache.dispose();
        }
    }

    /**
     * Stores the context and, without a spatial reference, logs an error and stops, leaving the
     * bean without a cache. Otherwise loads the versions, which creates the cache, and starts
     * editing at once when there is no version to choose. Failures, including a missing map
     * resource, are logged and not thrown.
     */
    @Override
    public void init(WebContext context) {
        LOGGER.fine(STRINGS[116]);
        try {
            // Obtain reference to WebContext.
            this.webContext = context;
            if (this.webContext.getSpatialReference() == null) {
                logError(toLocalMessage(STRINGS[115]), null);
                return;
            }
            
            // Any earlier session state is returned to version selection before the versions are
            // reloaded.
            this.status = Status.version;

            // Load version information.
            loadVersions();

            LOGGER.fine(STRINGS[96]);
            if (shouldStartEditing()) {
                startEditing();
             }
        } catch (Throwable ex) {
            logError(toLocalMessage(STRINGS[117]), ex);
        }
        LOGGER.fine(STRINGS[96]);
    }
    
    /**
     * True only when a cache exists and fewer than two versions are listed, because then there is
     * nothing to choose. Example: one version gives true and editing starts on it; three versions
     * give false and the user picks one first.
     */
    private boolean shouldStartEditing() {
        boolean start = false;
        int vSize = versions.size();
        if (cache != null && vSize < 2) {
            if (vSize < 1) {
                LOGGER.fine(STRINGS[88]);
                start = true;
                return start;

            }

            LOGGER.fine(STRINGS[87]);
            start = true;
        }

        return start;
    }

    /**
     * Rebuilds versions from the resource named by config, filters them by the configured version
     * set, creates a new ResourceBean and resets the selection index. Example: versions A, B, C
     * with no filter give the list C, B, A and version C. Without a resource it sets the cache to
     * null and throws, and callers catch this.
     */
    private AGSLocalMapResource loadVersions() throws java.lang.Exception {
        versions.clear();

        AGSLocalMapResource resource = EditWebUtil.getLocalMapResource(
                config.getResourceId(), webContext);
        if (resource != null) {
            List<String> vlist = EditUtil.getVersions(EditWebUtil
                    .getIMap(resource), config.getWorkspaceID(), resource
                    .getServerContext());
            Set<String> vset = config.getVersionSet();
            for (String each : vlist) {
                // A null or empty set keeps every version; otherwise the upper-cased name must be
                // in the set, so the set is compared in upper case.
                if (vset == null || vset.size() == 0
                        || (vset != null && vset.size() > 0 && vset.contains(each.toUpperCase()))) {
                    version = each;
                    versions.add(0, new SelectItem(each, each));
                }
            }
            
            String ws = config.getWorkspaceID();
            // When the workspace id contains the configured marker and one choice has an empty
            // value, the list is reduced to that single empty choice and it becomes the version.
            if (ws != null && ws.indexOf(STRINGS[136]) >= 0 && versions.stream().anyMatch(item -> "".equals(item.getValue()))) {
                version = "";
                versions.clear();
                versions.add(new SelectItem(version, version));
            }
        }

        if(resource == null) {
            cache = null;
            throw new Exception(toLocalMessage(STRINGS[135]));
        }
        else
        {
            // Replaces any earlier cache, so the selection index goes back to 0 as well.
            cache = new ResourceBean(resource);
            resetSelectionIndex();
            return resource;
        }
    }

    /**
     * Fills layers from the cache's feature layers and selects the lowest id. Example: ids 7, 2, 5
     * give layerId 2 and the order 2, 5, 7. Throws when the cache has no feature layers, which
     * stops startEditSession before status becomes edit.
     */
    private void loadLayers() throws Exception {
        layers.clear();
        
        Map<Integer, IFeatureLayer> lmap = cache.getFeatureLayers();
        if(lmap == null || lmap.size() < 1)
            throw new Exception(STRINGS[102]); 
        
        Integer[] ids = lmap.keySet().toArray(new Integer[0]);
        Arrays.sort(ids);
        if(ids != null && ids.length > 0)
            layerId = ids[0];

        for(Integer id : ids){
            String des = lmap.get(id).getName();
            layers.put(id, des);
        }
    }

    public List<SelectItem> getVersions() {
        return versions;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String v) {
        version = v;
    }

    public Map<Integer, String> getLayers() {
        return layers;
    }

    /**
     * Shape type of the current layer from the cache; point when there is no cache or no layer
     * yet.
     */
    public String getShapeType() {
        return cache != null && layerId != null ? 
                cache.getShapeType(layerId).toString() : 
                GeometryType.point.toString();
    }

    public Integer getLayerID() {
        return layerId;
    }

    public void setLayerID(Integer id) {
        layerId = id;
    }
    
    public String getWindowName() {
        return status.toString();
    }

    /**
     * Clears the selection and the vertex graphics of the current layer only. The add handlers
     * call it first, so a new feature starts with nothing selected.
     */
    public void clearSelect() {
        try {
            if (cache != null) {
                resetSelectionIndex();

                cache.clearSelection(layerId);

                cache.clearVertices(layerId, webContext.getWebGraphics());
                
                LOGGER.fine(STRINGS[14]);
                statusMessage = toLocalMessage(STRINGS[97]);
            } else {
                statusMessage = toLocalMessage(STRINGS[99]);
            }
        } catch (Throwable ex) {
            statusMessage = toLocalMessage(STRINGS[98]);
            logError(statusMessage, ex);
        } finally {
            refresh();
        }
    }
    
    /**
     * Public wrapper that logs failures of startEditSession and always refreshes the page.
     */
    public void startEditing() {
        try {
            startEditSession();
        } catch (Throwable ex) {
            statusMessage = toLocalMessage(STRINGS[33]);
            logError(statusMessage, ex);
        } finally {
            refresh();
        }
    }
    
    /**
     * Expects the cache made by loadVersions. The version must be set on the resource before the
     * cache is reset for it; an empty version resets with null. loadLayers runs next and chooses
     * layerId, status becomes edit only after the layers loaded, and the selection is then read
     * for the new layer.
     */
    private void startEditSession() throws Throwable {
        if(this.version != null && this.version.length() > 0) 
            VersionUtil.setVersion(cache.getResource(), version);

        cache.reset(this.version != null && this.version.length() > 0 ? this.version : null, config);
        loadLayers();
        status = Status.edit;
        if(getLayerID() != null) {
            cache.updateSelection(getLayerID());
        }

        statusMessage = toLocalMessage(STRINGS[145]);
    }

    /**
     * The tool's geometry is cast to WebExtent, so this handler must be bound to a rectangle tool.
     * Selection is capped at the configured maximum count and then read back with updateSelection,
     * so isSelected reflects the new result before the message is picked; vertex graphics are
     * cleared because they belonged to the old selection.
     */
    public void select(MapEvent event) {
        try {
            resetSelectionIndex();

            WebGeometry geometry = toMapGeometry(event.getWebGeometry());
            SelectByExtent action = new SelectByExtent(
                    EditWebUtil.toEnvelope((WebExtent)geometry, cache.getServerContext()));
            action.setMaxCount(config.getMaxSelectionCount());
            cache.process(webContext, action, layerId, false, getEventListener());
            cache.updateSelection(layerId);
            
            if (isSelected()) 
                statusMessage = toLocalMessage(STRINGS[61]);
            else
                statusMessage = toLocalMessage(STRINGS[59]);
            
            cache.clearVertices(layerId, webContext.getWebGraphics());
        } catch (Throwable ex) {
            statusMessage = toLocalMessage(STRINGS[58]);
            logError(statusMessage, ex);
        } finally {
            refresh();
        }
        LOGGER.fine(STRINGS[60]);
    }

    /**
     * Looks for the feature whose OID is at currentOIDIndex by walking the layer's selection
     * cursor, then writes the string value into the field at the given index. The configured
     * DateFormat is used for the value. An OID of -1 or no selection changes nothing, yet
     * statusMessage is still cleared.
     */
    public void updateAttribute(int index, String value){
        try {
            if (cache.hasSelection(layerId)) {
                IFeatureLayer featureLayer = cache.getFeatureLayer(layerId);
                IFeatureCursor fc = EditUtil.getSelection(featureLayer, cache.getLayerDescription(layerId), cache.getServerContext());
                
                int oid = cache.getOID(layerId, currentOIDIndex);
                if(oid != -1){
                    for(IFeature f = fc.nextFeature(); f != null; f = fc.nextFeature())
                    {
                        if(f.getOID() == oid){
                            IFields fields = f.getFields();
                            if(fields != null){
                                IField field = fields.getField(index);
                                Attribute attribute = 
                                    new Attribute(index, field.getName(), field.getType(), value);
                                UpdateAttribute action = 
                                    new UpdateAttribute(f, attribute);
                                action.setDateFormat(getDateFormat());
                                cache.process(null, action, layerId, false, getEventListener());
                            }
                            
                            break;
                        }
                    }
                }
            }

            statusMessage = "";
        } catch (Exception e) {
            statusMessage = toLocalMessage(STRINGS[95]);
            logError(statusMessage, e);
        }
        
        LOGGER.fine(STRINGS[96]);
    }

    /**
     * Attributes of the feature at currentOIDIndex, filtered by attributeFilter; an empty array
     * when nothing is selected or the read fails.
     */
    public Attribute[] getAttributes() {
        Attribute[] list = new Attribute[0];

        try {      
            if (isSelected())
                list = cache.getSelectedAttributes(layerId, currentOIDIndex, getAttributeFilter(), getDateFormat());
        } catch (Exception ex) {
            statusMessage = toLocalMessage(STRINGS[12]);
            logError(statusMessage, ex);
        }
        LOGGER.fine(STRINGS[13] + list.length);
        
        return list;
    }

    /**
     * False until both the cache and a layer exist, so it can be called before editing starts.
     */
    public boolean isSelected() {
        boolean result = false;
        if (cache != null && layerId != null) 
            result = cache.hasSelection(layerId);

        LOGGER.fine( layerId + "" + result);
        
        return result;
    }

    /**
     * True when the cache holds vertex graphics for the current layer; the vertex handlers require
     * it.
     */
    public boolean isReshapeable(){
        boolean result = false;
        
        if(cache != null && layerId != null)
            result = cache.hasVertices(layerId);

        LOGGER.fine( layerId + "" + result);
        
        return result; 
    }
    
    /**
     * Needs a cache; the AJAX reply only calls it when something is selected.
     */
    public int getCurrentOID(){
        return cache.getOID(layerId, currentOIDIndex);
    }
    
    public int getCurrentOIDIndex(){
        return currentOIDIndex;
    }
    
    /**
     * Number of selected OIDs on the current layer, 0 when the cache has no selection array.
     */
    public int getSeleciontSize(){
        int[] oids = cache.getSelection(layerId);
        return oids == null ? 0 : oids.length;
    }
    
    /**
     * Moves forward only while a later entry exists. Example: 3 selected OIDs at index 2 stay at
     * 2.
     */
    public void nextOID(){
        int[] oids = cache.getSelection(layerId);
        if(oids != null){
            if((oids.length - 1) > currentOIDIndex)
                currentOIDIndex ++;
        }
    }
    
    public void firstOID(){
        currentOIDIndex = 0;
    }
    
    /**
     * Index of the last OID; 0 when there are zero or one entries.
     */
    public void lastOID(){
        int[] oids = cache.getSelection(layerId);
        currentOIDIndex = 0;
        if(oids != null){
            if((oids.length) > 1)
                currentOIDIndex = oids.length - 1;
        }
    }
    
    /**
     * Stops at 0; nothing changes when the cache has no selection array.
     */
    public void preOID(){
        int[] oids = cache.getSelection(layerId);
        if(oids != null){
            if(currentOIDIndex > 0)
                currentOIDIndex --;
        }
    }
    
    /**
     * Uses the same rule as nextOID, so the client only offers Next when it will move.
     */
    public boolean hasNextOID(){
        boolean result = false;
        int[] oids = cache.getSelection(layerId);
        if(oids != null){
            if((oids.length - 1) > currentOIDIndex)
                result = true;
        }
        
        return result;
    }
    
    /**
     * Uses the same rule as preOID.
     */
    public boolean hasPreOID(){
        boolean result = false;
        int[] oids = cache.getSelection(layerId);
        if(oids != null){
            if(currentOIDIndex > 0)
                result = true;
        }
        
        return result;
    }
    
    /**
     * Redraws the page through the context; every action's finally block calls it.
     */
    public void refresh() {
        webContext.refresh();
    }

    public boolean hasEdits() {
        return cache == null ? false : cache.hasEdits();
    }
    
    /**
     * Builds one severe log line from the message, the AutomationException code when present and
     * the exception text, and also prints the stack trace.
     */
    private static void logError(String log, Throwable ex) {
        String text = log == null ? "" : log + " ";

        if(ex != null) ex.printStackTrace();
        
        if (ex != null) {
            if (ex instanceof AutomationException) {
                AutomationException aex = (AutomationException) ex;
                // The error code is narrowed to int before it is added to the text.
                int code = (int) aex.getCode();
                text = text + STRINGS[93] + code + " ";
            }

            String detail = ex.toString();
            text = detail == null ? text : text + detail + " ";
        }

        LOGGER.severe(text);
    }

    /**
     * Logs the exception text as a warning and prints the stack trace; a null exception logs
     * nothing.
     */
    private static void logWarning(Throwable ex) {
        if (ex != null) {
            LOGGER.warning(ex.toString());
            ex.printStackTrace();
        }
    }

    /**
     * Looks the key up in the application's resource strings.
     */
    protected static String toLocalMessage(String resKey) {
        return WebApplication.getResourceString(resKey);
    }

    /**
     * Draws the vertices of the selected features with the configured marker in the map's spatial
     * reference. The early return still runs the finally block, so the page refreshes either way.
     */
    public void showVertices() {
        try {
            if(isSelected())
            {
                cache.showVertices(layerId, webContext.getWebGraphics(), config.getVerticesMarker(), webContext.getSpatialReference());
               statusMessage = toLocalMessage(STRINGS[132]);
               return;
            }
            statusMessage = toLocalMessage(STRINGS[133]);
        
        } catch (Throwable ex) {
            statusMessage = toLocalMessage(STRINGS[134]);
            logError(statusMessage, ex);
        } finally {
            refresh();
        }
    }

    /**
     * Clears selections and vertex graphics on all layers before saving, then saves and disposes
     * the cache. An IllegalAccessError carries a message that is shown as it is. The refresh is
     * skipped when no context was ever set.
     */
    public void save() {
        try {
            resetSelectionIndex();
            xyGeometry = null;

            if(cache != null) {
                cache.clearAllSelection();
                cache.clearAllVertices(webContext.getWebGraphics());
                
                cache.save();
                cache.dispose();
                statusMessage = toLocalMessage(STRINGS[83]);
            }
            else
                statusMessage = toLocalMessage(STRINGS[82]);
            
           
        } catch (IllegalAccessError ex) {
            statusMessage = ex.getMessage();
            LOGGER.warning(statusMessage);
        } catch (Throwable ex) {
            statusMessage = toLocalMessage(STRINGS[81]);
            logError(statusMessage, ex);
        } finally {
            if (webContext != null) {
                refresh();
            }
        }
    }

    public void discard() {
        try {
            discardEdits();
        } catch (Throwable ex) {
            statusMessage = toLocalMessage(STRINGS[32]);
            logError(statusMessage, ex);
        } finally {
            refresh();
        }
    }

    /**
     * Same steps as save, but the edits are dropped; errors are thrown to discard and
     * closeEditWindows, which log them.
     */
    private void discardEdits() throws Throwable {
        resetSelectionIndex();
        xyGeometry = null;
       
        if(cache != null){
            cache.clearAllSelection();
            cache.clearAllVertices(webContext.getWebGraphics());

            cache.discard();
            cache.dispose();
            statusMessage = toLocalMessage(STRINGS[172]);
           
            return;
        }
        else
            statusMessage = toLocalMessage(STRINGS[173]);
    }

    /**
     * Errors from the cache become false plus a status message, so rendering the reply does not
     * fail.
     */
    public boolean isUndoable() {
        boolean result = false;
        
        try{
            if(cache != null)
                result = cache.hasUndo();
        }catch(Throwable ex){
            statusMessage = toLocalMessage(STRINGS[84]);
            logError(statusMessage, ex);
        }
        
        return result;
    }
    
    public boolean isRedoable() {
        boolean result = false;
        try{
            if(cache != null)
                result = cache.hasRedo();
        }catch(Throwable ex){
            statusMessage = toLocalMessage(STRINGS[163]);
            logError(statusMessage, ex);
        }
        
        return result;
    }
    
    /**
     * After redo, selection and vertices of the current layer are cleared, since the features they
     * showed may have changed.
     */
    public void redo() {
        try {
            if(cache != null) {
                cache.redo();
                cache.clearSelection(layerId);
                cache.clearVertices(layerId, webContext.getWebGraphics());
                statusMessage = toLocalMessage(STRINGS[123]);
                
                return;
            }
            
            statusMessage = toLocalMessage(STRINGS[124]);
        } catch (Throwable ex) {
            statusMessage = toLocalMessage(STRINGS[122]);
            logError(statusMessage, ex);
        } finally {
            refresh();
        }
    }
    
    /**
     * Clears selection and vertices after undo for the same reason as redo.
     */
    public void undo() {
        try {
            if(cache != null) {
                cache.undo();
                cache.clearSelection(layerId);
                cache.clearVertices(layerId, webContext.getWebGraphics());
                statusMessage = toLocalMessage(STRINGS[162]);
                
                return;
            }

            statusMessage = toLocalMessage(STRINGS[161]);
        } catch (Throwable ex) {
            statusMessage = toLocalMessage(STRINGS[160]);
            logError(statusMessage, ex);
        }finally {
            refresh();
        }
    }

    /**
     * Three entry points for point, polyline and polygon tools that share one implementation.
     */
    public void copyPoint(MapEvent event) {
        copy(event);
    }
    
    public void copyPolyline(MapEvent event) {
        copy(event);
    }
    
    public void copyPolygon(MapEvent event) {
        copy(event);
    }
    
    /**
     * Needs a cache and a selection. The line drawn by the tool must be a polyline; it is turned
     * into an ILine in the server context and given to CopyFeature for the selected features. The
     * selection index is left as it is.
     */
    protected void copy(MapEvent event) {
        if(cache == null){
            statusMessage = toLocalMessage(STRINGS[171]);
            return;
        }

        if(!isSelected()){
            statusMessage = toLocalMessage(STRINGS[169]);
            return;
        }

        try {            
            WebPolyline wp = (WebPolyline)toMapGeometry(event.getWebGeometry());
            ILine line = EditWebUtil.toILine(wp, cache.getServerContext());
            CopyFeature action = new CopyFeature(line);
            cache.process(webContext, action, layerId, false, getEventListener());
            statusMessage = toLocalMessage(STRINGS[170]);
        } catch (Throwable ex) {
            statusMessage = toLocalMessage(STRINGS[168]);
            logError(statusMessage, ex);
        } finally {
            refresh();
        }
    }

    /**
     * Same checks as copy. Vertex graphics are cleared first because they would no longer match
     * the moved features.
     */
    public void move(MapEvent event) {
        if(cache == null){
            statusMessage = toLocalMessage(STRINGS[79]);
            return;
        }

        if(!isSelected()){
            statusMessage = toLocalMessage(STRINGS[78]);
            return;
        }

        try {            
            WebPolyline wp = (WebPolyline) toMapGeometry(event.getWebGeometry());
            cache.clearVertices(layerId, webContext.getWebGraphics());
            
            ILine line = EditWebUtil.toILine(wp, cache.getServerContext());
            MoveFeature action = new MoveFeature(line);
            cache.process(webContext, action, layerId, false, getEventListener());
            statusMessage = toLocalMessage(STRINGS[76]);
        } catch (Throwable ex) {
            statusMessage = toLocalMessage(STRINGS[77]);
            logError(statusMessage, ex);
        } finally {
            refresh();
        }
    }
    
    /**
     * The tool gives a point that is snapped to a selected line within the configured tolerance.
     * reset is true because the split replaces features; vertices are redrawn only when they were
     * being shown.
     */
    public void splitLine(MapEvent event) {
        if(cache == null){
            statusMessage = toLocalMessage(STRINGS[54]);
            return;
        }

        if(!isSelected()){
            statusMessage = toLocalMessage(STRINGS[55]);
            return;
        }
        
        try {   
            resetSelectionIndex(); //maybe selected features will be changed

            // accept map point
            WebPoint wp = (WebPoint) toMapGeometry(event.getWebGeometry());
            IPoint iPoint = (IPoint) EditWebUtil.toIGeometry(wp, cache.getServerContext());
            SplitLineFeature action = new SplitLineFeature(iPoint);
            action.setSearchTolerance(config.getTolerance());
            cache.process(webContext, action, layerId, true, getEventListener());
            if(cache.hasVertices(layerId))
                showVertices();
            statusMessage = toLocalMessage(STRINGS[57]);
        } catch (Throwable ex) {
            statusMessage = toLocalMessage(STRINGS[56]);
            logError(statusMessage, ex);
        } finally {
            refresh();
        }
    }

    /**
     * The drawn polyline cuts the selected polygons; reset is true and vertices are redrawn when
     * shown, as for splitLine.
     */
    public void splitPolygon(MapEvent event) {
        if(cache == null){
            statusMessage = toLocalMessage(STRINGS[128]);
            return;
        }

        if(!isSelected()) {
            statusMessage = toLocalMessage(STRINGS[127]);
            return;
        }
        
        try {
            resetSelectionIndex();//maybe selected features will be changed
            
            WebPolyline wp = (WebPolyline) toMapGeometry(event.getWebGeometry());
            IPolyline iPoly = (IPolyline) EditWebUtil.toIGeometry(wp, cache.getServerContext());
            SplitPolygonFeature action = new SplitPolygonFeature(iPoly); 
            cache.process(webContext, action, layerId, true, getEventListener());
            if(cache.hasVertices(layerId))
                showVertices();
            statusMessage = toLocalMessage(STRINGS[130]);
        } catch (Throwable ex) {
            statusMessage = toLocalMessage(STRINGS[129]);
            logError(statusMessage, ex);
        } finally {
            refresh();
        }
    }

    /**
     * The index is reset before the checks; after the removal the selection is cleared because the
     * removed features can no longer be shown as selected.
     */
    public void delete() {
        try {
            resetSelectionIndex();

            if(cache == null){
                statusMessage = toLocalMessage(STRINGS[120]);
                return;
            }
            if(!isSelected()){
                statusMessage = toLocalMessage(STRINGS[119]);
                return;
            }
            
            cache.clearVertices(layerId, webContext.getWebGraphics());
            
            RemoveFeature action = new RemoveFeature();
            cache.process(webContext, action, layerId, false, getEventListener());
            cache.clearSelection(layerId);
            statusMessage = toLocalMessage(STRINGS[118]);
        } catch (Throwable ex) {
            statusMessage = toLocalMessage(STRINGS[121]);
            logError(statusMessage, ex);
        } finally {
            refresh();
        }
    }
    
    /**
     * Polyline and polygon merge share one implementation.
     */
    public void mergePolyline() {
        merge();
    }
    
    public void mergePolygon() {
        merge();
    }
    
    /**
     * Merging needs at least two selected features; 0 and 1 each get their own message. Example: 3
     * selected features are merged with reset true, since they are replaced.
     */
    protected void merge(){
        try {
            resetSelectionIndex();//maybe selected features will be changed

            if(cache == null){
                statusMessage = toLocalMessage(STRINGS[156]);
                return;
            }

            int seleciontSize = getSeleciontSize();
            if(seleciontSize == 0){
                statusMessage = toLocalMessage(STRINGS[157]);
                return;
            }
            
            if(seleciontSize < 2)
            {
                statusMessage = toLocalMessage(STRINGS[159]);
                return;
            }
            
            MergeFeatures action = new MergeFeatures();
            cache.process(webContext, action, layerId, true, getEventListener());
            
            statusMessage = toLocalMessage(STRINGS[155]);
        } catch (Throwable ex) {
            statusMessage = toLocalMessage(STRINGS[158]);
            logError(statusMessage, ex);
        } finally {
            refresh();
        }
    }
    
    /**
     * Acts only with a cache, a selection and shown vertices; otherwise only the status message is
     * set. The clicked point is matched within the configured tolerance and the vertices are
     * redrawn afterwards.
     */
    public void addVertex(MapEvent event) {
        try {
            if(cache != null && isSelected() && isReshapeable()){
                WebPoint wp = (WebPoint) toMapGeometry(event.getWebGeometry());
                IPoint iPoint = (IPoint) EditWebUtil.toIGeometry(wp, cache.getServerContext());
                AddVertex action = new AddVertex(iPoint);
                action.setSearchTolerance(config.getTolerance());
                cache.process(webContext, action, layerId, false, getEventListener());
                showVertices();
                
                statusMessage = toLocalMessage(STRINGS[51]);
                return;
            }
            statusMessage = toLocalMessage(STRINGS[52]);
        } catch (Throwable ex) {
            ex.printStackTrace();
            statusMessage = toLocalMessage(STRINGS[53]);
            logError(statusMessage, ex);
        } finally {
            refresh();
        }
    }

    /**
     * Same conditions as addVertex. The drawn line goes to MoveVertex with the configured
     * tolerance, and the vertices are redrawn.
     */
    public void moveVertex(MapEvent event) {
        try {
            if(cache != null && isSelected() && isReshapeable()){
                WebPolyline wp = (WebPolyline) toMapGeometry(event.getWebGeometry());
                ILine line = EditWebUtil.toILine(wp, cache.getServerContext());
                MoveVertex action = new MoveVertex(line);
                action.setSearchTolerance(config.getTolerance());
                cache.process(webContext, action, layerId, false, getEventListener());
                showVertices();

                statusMessage = toLocalMessage(STRINGS[154]);
                return;
            }
            
            statusMessage = toLocalMessage(STRINGS[152]);
        } catch (Throwable ex) {
            statusMessage = toLocalMessage(STRINGS[153]);
            logError(statusMessage, ex);
        } finally {
            refresh();
        }
    }

    /**
     * Same conditions as addVertex. An IllegalAccessException message is shown as it is; other
     * failures use a localized message.
     */
    public void deleteVertex(MapEvent event) {
        try {
            if(cache != null && isSelected() && isReshapeable()){
                WebPoint wp = (WebPoint) toMapGeometry(event.getWebGeometry());
                IGeometry iGeometry = EditWebUtil.toIGeometry(wp, cache.getServerContext());
                RemoveVertex action = new RemoveVertex((IPoint)iGeometry);
                action.setSearchTolerance(config.getTolerance());
                cache.process(webContext, action, layerId, false, getEventListener());
                showVertices();

                statusMessage = toLocalMessage(STRINGS[90]);
                return;
            }
            
            statusMessage = toLocalMessage(STRINGS[89]);
        } catch (IllegalAccessException e) {
            statusMessage = e.getMessage();
            LOGGER.warning(statusMessage);
        } catch (Throwable ex) {
            statusMessage = toLocalMessage(STRINGS[91]);
            logError(statusMessage, ex);
        } finally {
            refresh();
        }
    }

    /**
     * Clears the selection, which also refreshes the page, and then adds a feature from the
     * clicked point to the current layer with reset true.
     */
    public void addPoint(MapEvent event) {
        if(cache == null) {
            statusMessage = toLocalMessage(STRINGS[140]);
            return;
        }

        try {
            clearSelect();

            WebPoint wp = (WebPoint) toMapGeometry(event.getWebGeometry());
            
            IGeometry iPoint = EditWebUtil.toIGeometry(wp, cache.getServerContext());
            AddFeature action = new AddFeature(iPoint);
            cache.process(webContext, action, layerId, true, getEventListener());
            statusMessage = toLocalMessage(STRINGS[142]);
        } catch (Throwable ex) {
            statusMessage = toLocalMessage(STRINGS[141]);
            logError(statusMessage, ex);
        } finally {
            refresh();
        }
    }
    
    /**
     * Same steps as addPoint with the drawn polyline.
     */
    public void addPolyline(MapEvent event) {
        if(cache == null) {
            statusMessage = toLocalMessage(STRINGS[167]);
            return;
        }
        
        try {
            //maybe selected features will be changed
            clearSelect();

            WebPolyline wp = (WebPolyline) toMapGeometry(event.getWebGeometry());
            IGeometry iPolyline = EditWebUtil.toIGeometry(wp, cache.getServerContext());
            AddFeature action = new AddFeature(iPolyline);
            cache.process(webContext, action, layerId, true, getEventListener());
            statusMessage = toLocalMessage(STRINGS[165]);
        } catch (Throwable ex) {
            statusMessage = toLocalMessage(STRINGS[166]);
            logError(statusMessage, ex);
        } finally {
            refresh();
        }
    }
    
    /**
     * Same steps as addPoint with the drawn polygon.
     */
    public void addPolygon(MapEvent event) {
        if(cache == null) {
            statusMessage = toLocalMessage(STRINGS[148]);
            return;
        }

        try {
            clearSelect();

            WebPolygon wp = (WebPolygon)toMapGeometry(event.getWebGeometry());
            IGeometry iPolygon = EditWebUtil.toIGeometry(wp, cache.getServerContext());
            AddFeature action = new AddFeature(iPolygon);
            cache.process(webContext, action, layerId, true, getEventListener());
            statusMessage = toLocalMessage(STRINGS[146]);
        } catch (Throwable ex) {
            statusMessage = toLocalMessage(STRINGS[147]);
            logError(statusMessage, ex);
        } finally {
            refresh();
        }
    }
    
    public String getStatusMessage() {
        return statusMessage;
    }
    
    public ConfigBean getTaskConfig() {
        return config;
    }
    
    /**
     * Replaces the settings and makes sure the versions property is non-null. Once the bean is
     * initialized it also reloads the versions, which builds a new cache, and applies the
     * highlight color. Errors are logged only.
     */
    public void setTaskConfig(ConfigBean cfg) {
        try {
            config = cfg;
            if(config.getVersions() == null)
                config.setVersions("");
            if(webContext != null) {
                loadVersions();
                cache.setHighLightColor(config.getHighlightColor());
            }
        } catch (Exception e) {
            logError(STRINGS[101], e);
        }
    }
    
    public ActionEventListener getEventListener() {
        return eventListener;
    }

    public void setEventListener(ActionEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public AttributeFilter getAttributeFilter() {
        return attributeFilter;
    }

    public void setAttributeFilter(AttributeFilter attributeFilter) {
        this.attributeFilter = attributeFilter;
    }
    
    /**
     * Empty array when there is no cache, so renderConfig can loop over it.
     */
    public SnapRulesBean[] getSnapRules() {
        return cache == null ? new SnapRulesBean[0] : cache.getSnapRules();
    }

    /**
     * Snapping is reported only when a layer is chosen.
     */
    public boolean isSnapEnabled(){
        return cache != null && layerId != null ? cache.isSnapEnabled() 
                : false;
    }
    
    /**
     * Converts the client point to map coordinates and asks the cache's snap handler with the
     * configured tolerance, the current extent and the map width. A two-element answer with a
     * point is projected to the map's spatial reference and returned in client coordinates, next
     * to the prefixed layer name. Any other answer, a null argument or an exception gives null.
     */
    public Object[] snapPoint(WebPoint wp){
        Object[] results = null;
        LOGGER.fine(STRINGS[92]);
        
        try {
            if(wp == null || this.cache == null)
                return results;
            
            SnapHandler isnap = this.cache.getSnapHandler();
            isnap.setTolerance(config.getSnapTolerance());
            WebMap webMap = this.webContext.getWebMap();
            WebPoint mapPoint = wp.toMapGeometry(webMap);
            IServerContext serverContext = cache.getServerContext();
            results = isnap.snapPoint((IPoint)EditWebUtil.toIGeometry(mapPoint, serverContext), 
                    true, 
                    serverContext,
                    EditWebUtil.toEnvelope(webMap.getCurrentExtent(), serverContext),
                    webMap.getWidth()
                    );
            
            if(results != null && results.length == 2 ) {
                IPoint point = (IPoint)results[0];
                ILayer layer = (ILayer)results[1];
                // Cleared here so that an answer without a point makes the method return null.
                results = null;

                if(point != null ) {
                    point.project(
                            EditWebUtil.toISpatialReference(mapPoint.getSpatialReference(), 
                                    serverContext));
                    
                    results = new Object[]
                       {new WebPoint(point.getX(),point.getY(), mapPoint.getSpatialReference()).fromMapGeometry(webMap), layerNamePrefix + layer.getName()};
                }
            }
            
        } catch (Exception ex) {
            logWarning(ex);
        }

        return results;
    }
    
    public boolean isPooledEditing(){
        return cache == null ? false : cache.isPooled();
    }
    
    /**
     * The three feature switches default to enabled when there is no config.
     */
    public boolean isAddFeaturesEnabled() {
        return config == null ? true : config.isAddFeatures();
    }
    
    public boolean isEditAttributesEnabled() {
        return config == null ? true : config.isEditAttributes();
    }
    
    public boolean isEditFeaturesEnabled() {
        return config == null ? true : config.isEditFeatures();
    }
    
    /**
     * Fallback task name when there is no config.
     */
    public String getTaskName(){
        return config == null ? STRINGS[86] : config.getTaskName();
    }
    
    /**
     * False when no coordinate entry is in progress.
     */
    public boolean isContinueEnterXY(){
        LOGGER.fine(STRINGS[14]);
        
        return xyGeometry == null ? false : xyGeometry.canContinue();
    }
        
    public boolean isEnterFinalXY(){
        LOGGER.fine(STRINGS[14]);
        
        return xyGeometry == null ? false : xyGeometry.canBeFinal();
    }
    
    public String getEnterGeometyType(){
        return xyGeometry == null ? "" : xyGeometry.geomType;
    }
    
    public String getEnteredLastPoint(){
        return xyGeometry == null ? "" : xyGeometry.lastPoint;
    }
    
    /**
     * Starts a new coordinate entry whose geometry code is picked by keyword search in the
     * lower-cased type; the first keyword found wins, in the order extent (4), point (1), polygon
     * (3), polyline (2), two-point line (5). A null argument or an unknown type leaves any earlier
     * entry in place.
     */
    public void enterXY(String geomType, String serverAction){
        LOGGER.fine(STRINGS[74] + geomType + "" + serverAction);
        
        // A loop that runs once, so each break skips the remaining tests.
        do {
            if (geomType == null || serverAction == null)
                break;

            geomType = geomType.toLowerCase();

             if (geomType.indexOf(STRINGS[75]) >= 0) {
                 xyGeometry = new XYGeometry(4, serverAction);
                 break;
            }
            
            if (geomType.indexOf(STRINGS[70]) >= 0) {
                xyGeometry = new XYGeometry(1, serverAction);
                break;
            }
            
            if (geomType.indexOf(STRINGS[72]) >= 0) {
                xyGeometry = new XYGeometry(3, serverAction);
                break;
            }

            if (geomType.indexOf(STRINGS[71]) >= 0) {
                xyGeometry = new XYGeometry(2, serverAction);
                break;
            }

            if (geomType.indexOf(STRINGS[73]) >= 0) {
                xyGeometry = new XYGeometry(5, serverAction);
                break;
            }
        } while (false);
    }
    
    /**
     * Adds one point only if both strings parse as doubles. Example: "12.5" and "abc" add nothing,
     * and the entry keeps its previous state.
     */
    public void continueEnterXY(String x, String y) {
        LOGGER.fine(STRINGS[14]);
        
        double dx = Double.NaN, dy = Double.NaN;
        try {
            if (xyGeometry != null) {
                dx = Double.parseDouble(x);
                dy = Double.parseDouble(y);
                xyGeometry.append(dx, dy);
            }
        } catch (NumberFormatException ex) {
            if (Double.isNaN(dx))
                x = null;
            if (Double.isNaN(dy))
                y = null;
        }
    }
    
    /**
     * Adds the last point and, if the geometry is then valid, calls the named handler by
     * reflection with an InnerMapEvent holding the entered geometry. Example: polygon entry with
     * action "addPolygon" and a third point gives 3 points, so addPolygon runs. The entry is
     * cleared only after the call succeeds, so an invalid or failed entry can still receive
     * points.
     */
    public void enterFinalXY(String x, String y) {
        continueEnterXY(x, y);

        if (xyGeometry != null) {
            do {
                if (xyGeometry.isValid() == false)
                    break;
                try {
                    // getMethod searches the runtime class, so public handlers of subclasses can
                    // be named too.
                    Method m = this.getClass().getMethod(xyGeometry.serverAction,
                            new Class<?>[] { MapEvent.class });

                    InnerMapEvent event = new InnerMapEvent();
                    m.invoke(this, new Object[] { event });
                    xyGeometry = null;
                    break;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    logWarning(ex);
                }
            } while (false);
        }
    }
    
    protected void resetSelectionIndex() {
        currentOIDIndex = 0;
    }
    
    /**
     * Lets subclasses run their own actions on the current layer; reset both zeroes the index and
     * is passed on to the cache.
     */
    protected void process(EditAction action, boolean reset) throws Exception {
        if(reset)
            resetSelectionIndex();

        cache.process(webContext, action, layerId, reset, getEventListener());
    }
    
    /**
     * Converts an event geometry to map coordinates with the current web map; every handler calls
     * it before building a server geometry.
     */
    protected WebGeometry toMapGeometry(WebGeometry mapPoint) {
        return mapPoint.toMapGeometry(webContext.getWebMap());
    }

    protected WebContext getWebContext() {
        return webContext;
    }
    
    protected ResourceBean getCache() {
        return cache;
    }
    
    /**
     * Closes the window and drops all edits, then returns to version selection. When there is no
     * version to choose it starts a new session at once, so the user stays in edit mode. Errors
     * are logged and no refresh is made here.
     */
    public void closeEditWindows()
    {
        this.setWindowOpened(false);
        try{
            discardEdits();
            
            this.status = Status.version;
            
            if (shouldStartEditing()) {
                startEditSession();
             }
        }
        catch(Throwable ex)
        {
            statusMessage = toLocalMessage(STRINGS[32]);
            logError(statusMessage, ex);
        }
    }
    public DateFormat getDateFormat() {
        return dateFormat;
    }
    
    public void setDateFormat(DateFormat dateFormat) {
        this.dateFormat = dateFormat;
    }

    public boolean isWindowOpened() {
        return windowOpened;
    }
    
    public void setWindowOpened(boolean opened) {
        windowOpened = opened;
    }
    
    /**
     * Each label getter returns one localized resource string for the page.
     */
    public String getSettingsLabel() {
        return toLocalMessage(STRINGS[131]);
    }
    
    public String getCreateFeatureLabel() {
        return toLocalMessage(STRINGS[0]);
    }
    
    public String getEditFeatureLabel() {
        return toLocalMessage(STRINGS[143]);
    }
    
    public String getSelectFeaturesLabel() {
        return toLocalMessage(STRINGS[65]);
    }
    
    public String getEditLabel() {
        return toLocalMessage(STRINGS[164]);
    }
    
    public String getAttributesLabel() {
        return toLocalMessage(STRINGS[48]);
    }

    public String getToleranceLabel() {
        return toLocalMessage(STRINGS[31]);
    }
    
    public String getPixelsLabel() {
        return toLocalMessage(STRINGS[69]);
    }
    
    public String getMaxCountLabel() {
        return toLocalMessage(STRINGS[64]);
    }
    
    public String getFeaturesLabel() {
        return toLocalMessage(STRINGS[94]);
    }

    public String getStartEditingLabel() {
        return toLocalMessage(STRINGS[149]);
    }

    public String getSelectVersionLabel() {
        return toLocalMessage(STRINGS[151]);
    }
    
    public String getSelectColorLabel() {
        return toLocalMessage(STRINGS[144]);
    }
    
    public String getVerticesColorLabel() {
        return toLocalMessage(STRINGS[80]);
    }
    
    public String getSnapColorLabel() {
        return toLocalMessage(STRINGS[137]);
    }
  
    public String getApplyLabel() {
        return toLocalMessage(STRINGS[63]);
    }

    public String getContinueLabel() {
        return toLocalMessage(STRINGS[139]);
    }
    
    public String getFinalLabel() {
        return toLocalMessage(STRINGS[85]);
    }
    
    public String getTypeLabel() {
        return toLocalMessage(STRINGS[66]);
    }

    public String getEnteredLabel() {
        return toLocalMessage(STRINGS[138]);
    }
    
    public String getCloseWindowConfirmLabel() {
        return toLocalMessage(STRINGS[62]);
    }

    ////////////////////////////////////////AJAX////////////////////////////////////////
    public void toXML(Element element) {
        // Writes two sibling elements: the first carries window state, window name and task name,
        // the second carries selection, undo, redo and reshape flags, shape type and status.
        // Booleans are written as one of two shared string constants. The attribute block, layer
        // list and settings are added under the second element.
        Element data = XMLUtil.createElement(STRINGS[111], null, element);
        data.setAttribute(STRINGS[114], isWindowOpened() ? STRINGS[11] : STRINGS[3]);
        data.setAttribute(STRINGS[44], getWindowName());
        data.setAttribute(STRINGS[106], getTaskConfig() != null && getTaskConfig().getTaskName() != null ? getTaskConfig().getTaskName() : STRINGS[86]);

        data = XMLUtil.createElement(STRINGS[105], null, element);
        // Read once and reused, so the flag and the attribute block agree.
        boolean select = isSelected();
        data.setAttribute(STRINGS[7], select ? STRINGS[11] : STRINGS[3]);
        data.setAttribute(STRINGS[113], isUndoable() ? STRINGS[11] : STRINGS[3]);
        data.setAttribute(STRINGS[112], isRedoable() ? STRINGS[11] : STRINGS[3]);
        data.setAttribute(STRINGS[104], isReshapeable() ? STRINGS[11] : STRINGS[3]);
        data.setAttribute(STRINGS[109], getShapeType());
        data.setAttribute(STRINGS[45], getStatusMessage());

        // Only when something is selected and attribute editing is on: the current OID, selection
        // size, index and the two navigation flags, then one child per attribute.
        if (select && isEditAttributesEnabled()){ 
            Element att = XMLUtil.createElement(STRINGS[108], null, data);
            Attribute[] allAttributes = getAttributes();
            att.setAttribute(STRINGS[107], Integer.toString(getCurrentOID()));
            att.setAttribute(STRINGS[68], Integer.toString(getSeleciontSize()));
            att.setAttribute(STRINGS[2], Integer.toString(getCurrentOIDIndex()));
            att.setAttribute(STRINGS[103], Boolean.toString(hasPreOID()));
            att.setAttribute(STRINGS[110], Boolean.toString(hasNextOID()));
            for (Attribute attr : allAttributes)
                renderAttribute(att, attr);
        }
        renderLayers(data);
        renderConfig(data);
    }

    /**
     * One child per layer with its id and name; the current layer gets an extra marker attribute.
     * Nothing is written until both the map and layerId exist.
     */
    protected void renderLayers(Element data) {
        if (layers != null && layerId != null) {
            Element ele = XMLUtil.createElement(STRINGS[67], null, data);
            ele.setAttribute(STRINGS[68], Integer.toString(layers.size()));
            Iterator<Map.Entry<Integer, String>> iter = layers.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<Integer, String> entry = iter.next();
                Element layer = XMLUtil.createElement(STRINGS[10], null, ele);
                layer.setAttribute(STRINGS[2], entry.getKey()
                        .toString());
                layer.setAttribute(STRINGS[9], entry.getValue());
                if (layerId.intValue() == entry.getKey().intValue())
                    layer.setAttribute(STRINGS[7], STRINGS[7]);
            }
        }
    }

    /**
     * Snapping and tolerance settings from config; null colors are written as empty strings. One
     * child per snap rule gives its layer, id and vertex, edge and end flags.
     */
    protected void renderConfig(Element data) {
        Element ele = XMLUtil.createElement(STRINGS[26], null, data);
        ele.setAttribute(STRINGS[27], isSnapEnabled() ? STRINGS[11] : STRINGS[3]);
        ele.setAttribute(STRINGS[22], Integer.toString(config.getSnapTolerance()));
        ele.setAttribute(STRINGS[24], Integer.toString(config.getTolerance()));
        ele.setAttribute(STRINGS[23], Integer.toString(config.getMaxSelectionCount()));
        ele.setAttribute(STRINGS[28], config.getHlColor() == null ? "" : config.getHlColor());
        ele.setAttribute(STRINGS[30], config.getVerticesColor() == null ? "" : config.getVerticesColor());
        ele.setAttribute(STRINGS[21], config.getSnapTipsColor() == null ? "" : config.getSnapTipsColor());
        
        SnapRulesBean[] rules = getSnapRules();
        if(rules != null) {
            for(SnapRulesBean r : rules) {
                Element rule = XMLUtil.createElement(STRINGS[29], null, ele);
                rule.setAttribute(STRINGS[17], r.getLayer());
                rule.setAttribute(STRINGS[25], r.getId().toString());
                rule.setAttribute(STRINGS[20], r.isVertex() ? STRINGS[11] : STRINGS[3]);
                rule.setAttribute(STRINGS[15], r.isEdge() ? STRINGS[11] : STRINGS[3]);
                rule.setAttribute(STRINGS[19], r.isEnd() ? STRINGS[11] : STRINGS[3]);
            }
        }
    }

    /**
     * Writes name, value, type, index and read-only flag. When the attribute has a value list,
     * each entry becomes an option and the entry whose key equals the current value is marked
     * selected.
     */
    protected void renderAttribute(Element data, Attribute attribute) {
        Element ele = XMLUtil.createElement(STRINGS[6], null, data);
        ele.setAttribute(STRINGS[9], attribute.getName());
        ele.setAttribute(STRINGS[8], attribute.getValue());
        ele.setAttribute(STRINGS[5], Integer.toString(attribute.getType()));
        ele.setAttribute(STRINGS[2], Integer.toString(attribute.getIndex()));
        ele.setAttribute(STRINGS[4], attribute.isReadOnly() ? STRINGS[11] : STRINGS[3]);
     
        String value = null;
        Map<String, String> values = attribute.getValueList();
        if (values != null) {
            value = null;
            if(Attribute.NULL_STRING.equals(attribute.getValue()))
                value = Attribute.NULL_STRING;
            else
                value = attribute.getValue();
            
            Iterator<Map.Entry<String, String>> iter = values.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, String> entry = iter.next();
                Element layer = XMLUtil.createElement(STRINGS[10], null, ele);
                layer.setAttribute(STRINGS[8], entry.getKey()
                        .toString());
                layer.setAttribute(STRINGS[1], entry.getValue());
               
                if(value.equals(entry.getKey()))
                    layer.setAttribute(STRINGS[7], STRINGS[7]);
            }
        }

        return;
    }
    
    /****************************
     * SERVER ACTIONS
     ****************************/
    public void onAjaxServerAction(Map<?, ?> event, Element data) {
        // Reads a method name from the request and reflectively calls the public method of that
        // name taking (Map, Element), such as the handlers below. A null name does nothing; any
        // failure is logged with the name and the reply is left as built so far.
        String flag = (String) event.get(STRINGS[49]);
        LOGGER.info(flag);
        if (flag != null) {
            try {
                Method m = this.getClass().getMethod(flag,
                        new Class<?>[] { Map.class, Element.class });
                m.invoke(this, new Object[] { event, data });
            } catch (Throwable ex) {
                logError(STRINGS[50] + flag, ex);
            }
        }
    }
    
    /**
     * Marks the window open when the request parameter matches, then always replies with the full
     * state.
     */
    public void init(Map<?, ?> event, Element data) {
        String param = (String) event.get(STRINGS[36]);
        
        if(STRINGS[150].equals(param))
             setWindowOpened(true);
        
        toXML(data);
    }

    /**
     * With the force parameter the window closes and edits are discarded; otherwise it closes only
     * when there are no unsaved edits. The reply says whether edits remain, so the client can ask
     * for confirmation, and includes the window name and the confirm label.
     */
    public void closeEditor(Map<?, ?> event, Element data) {
        String param = (String) event.get(STRINGS[36]);
        if(STRINGS[47].equals(param))
            closeEditWindows();
        else {
            if(!hasEdits())
                closeEditWindows();
        }

        Element confirm = XMLUtil.createElement(STRINGS[46], null, data);
        confirm.setAttribute(STRINGS[47], hasEdits() ? STRINGS[11] : STRINGS[3]);
        confirm.setAttribute(STRINGS[44], getWindowName());
        confirm.setAttribute(STRINGS[45], getCloseWindowConfirmLabel());
    }
    
    /**
     * Snaps the requested point; a missing or non-numeric coordinate makes parseDouble throw,
     * which onAjaxServerAction logs. The snapped coordinates are cut to int by the cast, so 123.9
     * is written as 123. Nothing is added when no snap is found.
     */
    public void snapPoint(Map<?, ?> event, Element data) {
        double x = Double.parseDouble((String)event.get(""));
        double y = Double.parseDouble((String)event.get(""));
        
        Object[] snapResults = snapPoint(new WebPoint(x, y));
        if(snapResults != null) {
            WebPoint pp = (WebPoint)snapResults[0];
            Element eleData = XMLUtil.createElement(STRINGS[70], null, data);
            XMLUtil.createElement("", String.valueOf((int)pp.getX()), eleData);
            XMLUtil.createElement("", String.valueOf((int)pp.getY()), eleData);
            XMLUtil.createElement(STRINGS[100], (String)snapResults[1], eleData);
        }
    }
    
    /**
     * The field index is the part of the id before the first underscore. Example: "3_name" updates
     * field 3; an id without an underscore makes substring throw, which onAjaxServerAction logs.
     */
    public void updateAttributes(Map<?, ?> event, Element data) {
        String value = (String) event.get(STRINGS[8]);
        String index = (String) event.get(STRINGS[25]);
        updateAttribute(Integer.parseInt(index.substring(0, index.indexOf('_'))), value);

        toXML(data);
    }
    
    /**
     * Sets the optional layer and version first, so a method named in the same request, such as
     * startEditing, already uses them. That method must be public and take no arguments. The
     * selection is then read again and the full state returned.
     */
    public void refresh(Map<?, ?> event, Element data) {
        resetSelectionIndex();
        
        String val = (String) event.get(STRINGS[126]);
        if(val != null && val.length() > 0){
            // A layer id that is not a number is ignored and the current layer stays.
            try{setLayerID(Integer.valueOf(val));}catch(RuntimeException ex){}
        }
        val = (String) event.get(STRINGS[125]);
        if(val != null && val.length() > 0){
            setVersion(val);
        }
        
        String flag = (String) event.get(STRINGS[36]);
        if(flag != null){
            try{
                Method m = this.getClass().getMethod(flag, new Class<?> []{});
                if(m != null)
                    m.invoke(this, new Object []{});
            }catch(Throwable ex){
                // A missing or failing method is logged and the reply is still built.
                ex.printStackTrace();
                LOGGER.warning(ex.toString());
            }
        }
        if(cache != null && getLayerID() != null)
            cache.updateSelection(getLayerID());
        
        toXML(data);
    }
    
    /**
     * The flag selects start, add point or final point; any other flag only reports state. The
     * reply tells the client whether more points and a final point are allowed, and gives the type
     * label and the last point.
     */
    public void enterXY(Map<?, ?> event, Element data) {
        do{
            String flag = (String) event.get(STRINGS[36]);
            if (STRINGS[42].equals(flag)) {
                enterXY((String) event.get(STRINGS[35]), (String) event.get(STRINGS[41]));
                break;
            }
            
            if (STRINGS[39].equals(flag)) {
                continueEnterXY((String) event.get(""), (String) event.get(""));
                break;
            }
            
            if (STRINGS[43].equals(flag)) {
                enterFinalXY((String) event.get(""), (String) event.get(""));
                break;
            }
        }while(false);
        
        Element enterXY = XMLUtil.createElement(STRINGS[38], null, data);
        enterXY.setAttribute(STRINGS[40], isContinueEnterXY() ? STRINGS[11] : STRINGS[3]);
        enterXY.setAttribute(STRINGS[34], isEnterFinalXY() ? STRINGS[11] : STRINGS[3]);
        enterXY.setAttribute(STRINGS[5], getEnterGeometyType());
        enterXY.setAttribute(STRINGS[37], getEnteredLastPoint());
    }
    
    /**
     * With a rule id and a cache, the named vertex, edge or end flag of that snap rule is set: a
     * value equal to the shared constant, ignoring case, sets it false and any other value sets it
     * true. Otherwise the first config method with the exact name and one String, int or boolean
     * parameter is called with the converted value; Boolean.valueOf gives true only for "true".
     * Other parameter types throw and are logged. Afterwards the highlight color is applied again
     * and the state returned.
     */
    public void updateSettings(Map<?, ?> event, Element data) {
         String name = (String) event.get(STRINGS[9]);
         String value = (String) event.get(STRINGS[8]);
         
         do{
             String id = (String) event.get(STRINGS[17]);
             if(id != null && id.length() > 0 && cache != null) {
                 try{
                     SnapRulesBean rule = cache.getSnapRules(Integer.valueOf(id));
                     if(STRINGS[20].equalsIgnoreCase(name)){
                         rule.setVertex( !STRINGS[11].equalsIgnoreCase(value));
                         break;
                     }

                     if(STRINGS[15].equalsIgnoreCase(name)){
                         rule.setEdge( !STRINGS[11].equalsIgnoreCase(value));
                         break;
                     }
                     
                     if(STRINGS[19].equalsIgnoreCase(name))
                         rule.setEnd( !STRINGS[11].equalsIgnoreCase(value));
                 }catch(RuntimeException ex){
                     
                 }
                 // Leaves the block after a rule update, so the config path is skipped even when
                 // the name matched nothing.
                 break;
             }
             
             try{
                 Method [] methods = getTaskConfig().getClass().getMethods();
                 for(Method m : methods) {
                     if(!m.getName().equals(name))
                         continue;
                     
                     Class<?> [] paraClass = m.getParameterTypes();
                     if(paraClass == null || paraClass.length != 1)
                         continue;
                     
                     if(paraClass[0].equals(String.class)){
                          m.invoke(getTaskConfig(), new Object []{value});
                          break;
                     }
                     
                     if(paraClass[0].equals(int.class)){
                         Integer v = Integer.valueOf(value);
                         m.invoke(getTaskConfig(), new Object []{v});
                         break;
                     }

                     if(paraClass[0].equals(boolean.class)){
                         Boolean v = Boolean.valueOf(value);
                         m.invoke(getTaskConfig(), new Object []{v});
                         break;
                     }
                     
                     throw new UnsupportedOperationException(STRINGS[18]+name+STRINGS[16]+value);
                 }
                 
             }catch(Throwable ex){
                 logError(STRINGS[18]+name+STRINGS[16]+value, ex);
             }
         }while(false);
         
         if(cache != null)
             cache.setHighLightColor(config.getHighlightColor());
         refresh();

         toXML(data);
     }

    /**
     * MapEvent made up from typed-in coordinates. The handlers call toMapGeometry on
     * getWebGeometry, so the map geometry is converted back to client form here and the round trip
     * ends in map units again. The constructor uses a new UICommand and the current FacesContext.
     */
    private class InnerMapEvent extends MapEvent {
        private static final long serialVersionUID = 1L;
        WebGeometry geom = null;

        InnerMapEvent() {
            super(new UICommand(), FacesContext.getCurrentInstance(),
                    webContext, null, null, null);
            // Without an entry or a context the event carries a null geometry.
            if (xyGeometry != null && webContext != null) {
                geom = xyGeometry.geometry.fromMapGeometry(webContext
                        .getWebMap());
            }
        }

        public WebGeometry getWebGeometry() {
            return geom;
        }
    }

    /**
     * Copies the literal into a char array that decodeString then changes in place.
     */
    private static char[] decodeChars(String str){
        char[] s = str.toCharArray();
        // a single character is masked on its own
        if(s.length == 1){
            s[0] ^= 0x58;
        }
        return s;
    }

    /**
     * XORs each character with one of five masks chosen by its position mod 5 and interns the
     * result. Example: position 7 gives 7 % 5 = 2, so that character uses the mask 'X'. The array
     * passed in is overwritten.
     */
    private static String decodeString(char[] s){
        for(int k=0; k < s.length; k++){
            switch(k%5){
            case 0:
                s[k] ^= '?';
                break;
            case 1:
                s[k] ^= '"';
                break;
            case 2:
                s[k] ^= 'X' ;
                break;
            case 3:
                s[k] ^= '\u0018';
                break;
            default:
                s[k] ^= 'X';
            }
         }

        return new String(s).intern();  
    }

    public static int flag = 0;

    // Encoded string table, decoded once when the class is loaded.
    private static final String[] STRINGS = {
        decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars(""))
    };
}
