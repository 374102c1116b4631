/*
 * Draws one geoprocessing recordset parameter on the map, either as a server-drawn image tied to a
 * job ID or as client graphics built from the parameter's records, and builds legend markup for
 * that drawing. The constructor decides, through initGraphics, whether a server-drawing object
 * exists. refreshGraphics first removes the earlier drawing with clearGraphics(false), then adds
 * either the server image or a GraphicRenderer filled with projected geometries and label values.
 * That renderer is created lazily on the first client refresh, from the parameter's feature
 * renderer or a default symbol, and is reused afterwards. getSymbolNodeContent reads the same
 * renderer, so for client graphics it can stay null until a refresh has built it.
 */
package com.esri.adf.web.ags.data.gp;

import com.esri.adf.web.ags.util.AGSUtil;
import com.esri.adf.web.data.GraphicRenderer;
import com.esri.adf.web.data.WebContext;
import com.esri.adf.web.data.WebGraphics;
import com.esri.adf.web.data.WebMap;
import com.esri.adf.web.data.WebSession;
import com.esri.adf.web.data.geometry.WebGeometry;
import com.esri.adf.web.data.geometry.WebSpatialReference;
import com.esri.adf.web.data.renderer.WebClassBreakInfo;
import com.esri.adf.web.data.renderer.WebClassBreaksRenderer;
import com.esri.adf.web.data.renderer.WebRenderer;
import com.esri.adf.web.data.renderer.WebSimpleRenderer;
import com.esri.adf.web.data.renderer.WebUniqueValueInfo;
import com.esri.adf.web.data.renderer.WebUniqueValueRenderer;
import com.esri.adf.web.data.symbol.WebSimpleLineSymbol;
import com.esri.adf.web.data.symbol.WebSimpleMarkerSymbol;
import com.esri.adf.web.data.symbol.WebSimplePolygonSymbol;
import com.esri.adf.web.data.symbol.WebSymbol;
import com.esri.adf.web.util.GraphicsUtil;
import com.esri.adf.web.util.WebUtil;
import com.esri.arcgisws.ClassBreaksRenderer;
import com.esri.arcgisws.EsriGPParameterDirection;
import com.esri.arcgisws.EsriGeometryType;
import com.esri.arcgisws.FeatureLayerDrawingDescription;
import com.esri.arcgisws.FeatureRenderer;
import com.esri.arcgisws.Field;
import com.esri.arcgisws.GPFeatureRecordSetLayer;
import com.esri.arcgisws.Geometry;
import com.esri.arcgisws.PointN;
import com.esri.arcgisws.PolygonN;
import com.esri.arcgisws.PolylineN;
import com.esri.arcgisws.Record;
import com.esri.arcgisws.RecordSet;
import com.esri.arcgisws.SpatialReference;
import com.esri.arcgisws.UniqueValueRenderer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Supports recordset results to persist and restore their server graphics and
 * client graphics.
 */
class GPRecordSetParamGraphics implements Serializable {
    
    private static final long serialVersionUID = 1L;
    
    private static final Logger logger = Logger.getLogger(GPRecordSetParamGraphics.class.getName());   
    /**
     * Legend markup embeds each symbol image as "${imgsrc=<url>}" and separates lines with
     * "${newline}", built from these two tokens.
     */
    private static final String IMG_SRC_TOKEN = "imgsrc";
    private static final String NEW_LINE_TOKEN = "newline";
    
    /**
     * Cached legend markup; once it is non-null, getSymbolNodeContent returns it without
     * rebuilding.
     */
    String symbolNodeContent;
    GPRecordSetParam param;
    GraphicRenderer renderer;
    /**
     * Non-null only for an output parameter whose functionality draws results on the server and
     * whose construction succeeded; its jobID then decides between the server image and client
     * graphics in both clearGraphics and refreshGraphics.
     */
    GPMapServerGraphics serverGraphics;
    /**
     * Filled on the first renderer build from the geometry type; it stays null when the type is
     * null or is not point, multipoint, polyline or polygon.
     */
    WebSymbol defaultSymbol;
    
    /**
     * The parameter must already carry its paramInfo and gpFunc, because initGraphics reads both
     * right away.
     */
    GPRecordSetParamGraphics(GPRecordSetParam param) {
        this.param = param;
        initGraphics();
    }
    
    private void initGraphics() {
        
        EsriGPParameterDirection direction = param.paramInfo.getDirection();
        boolean serverGraphicsOk = param.gpFunc.isDrawResultsOnServer();
        
        // draw results on the server, by default
        if (direction == EsriGPParameterDirection.esriGPParameterDirectionOutput && serverGraphicsOk) {
            
            try {
                serverGraphics = new GPMapServerGraphics(param.gpFunc, param.paramInfo, param.getGeometryType());
            } 
            catch (Exception e) {
                serverGraphics = null;
                String errMsg = "Unable to draw results for param '" + param.getName() + "' on the server. Results will be drawn using web graphics.";
                logger.log(Level.SEVERE, errMsg, e);
            }
        }
        
        if (serverGraphicsOk) {
            return;
        }

    }
    
    
    
    public void clearGraphics() {
        clearGraphics(true);
    }
    
    
    /**
     * Removes whichever drawing is current: the server image when serverGraphics has a jobID,
     * otherwise the client renderer. Without a web context or web graphics it does nothing at all.
     */
    public void clearGraphics(boolean dorefresh) {
        
        WebContext ctx = param.gpFunc.getResource().getWebContext();
        if (ctx == null) {
            return;
        }
        
        WebGraphics graphics = ctx.getWebGraphics();
        if (graphics == null) {
            return;
        }
        
        // remove results
        if (serverGraphics != null && serverGraphics.jobID != null) { // draw results on the server
            graphics.removeImage(serverGraphics);
        }
        else { // client graphics
            graphics.removeRenderer(renderer);
        }

        // trigger a refresh
        WebMap webmap = ctx.getWebMap();
        // The map is refreshed only on request and only when it fuses graphics; refreshGraphics
        // passes false here and refreshes once at its end instead.
        if (dorefresh && webmap != null && webmap.isFuseGraphics()) {
            ctx.refresh();
        }
        
    }   
    
    
    
    /**
     * Redraws the parameter. A non-null jobID is stored on serverGraphics before the choice is
     * made, so a job ID given once keeps later null-argument refreshes on the server path.
     */
    public void refreshGraphics(String jobID) {
        
        WebContext ctx = param.gpFunc.getResource().getWebContext();
        if (ctx == null) {
            return;
        }
        
        WebGraphics graphics = ctx.getWebGraphics();
        if (graphics == null) {
            return;
        }
        
        // first remove results that we have drawn and we are going to draw again
        clearGraphics(false);
        
        // if specified then set the jobID on the serverGraphics instance
        if (jobID != null && serverGraphics != null) {
            serverGraphics.jobID = jobID;
        }
        
        if (serverGraphics != null && serverGraphics.jobID != null) { // draw results on the server
            graphics.addImage(serverGraphics);
        }
        else { // client graphics
            
            RecordSet rs = param.getRecordSet();
            int shapeFieldIndex = param.getShapeFieldIndex();
            // Without a shape field nothing is drawn and no map refresh is triggered, although the
            // earlier drawing was already removed above.
            if (shapeFieldIndex == -1) {
                return;
            }
            
            EsriGeometryType geomType = param.getGeometryType();
            
            Record[] records = rs.getRecords();
            // A record set with no records is handled as empty, so an empty renderer is still
            // added.
            if (records == null) {
                records = new Record[0];
            }
            
            com.esri.arcgisws.Field[] fields = param.getFields();
            com.esri.arcgisws.Field shapeField = fields[shapeFieldIndex];
            // This spatial reference is taken from the shape field's definition and is given to
            // any record geometry that carries none of its own.
            SpatialReference nativeSpatialRef = shapeField.getGeometryDef().getSpatialReference();
            WebSpatialReference webSpatialRef = ctx.getSpatialReference();  
            
            // setup renderer labels
            FeatureRenderer frndr = getFeatureRenderer();
            List<String> fieldList = new ArrayList<String>();
            String fieldDelm = null;
            // Label fields come from the feature renderer: up to three fields with their delimiter
            // for unique values, or the single field for class breaks; other renderers give no
            // labels.
            if (frndr instanceof UniqueValueRenderer) {
                UniqueValueRenderer uvr = (UniqueValueRenderer)frndr;
                String fld = uvr.getField1();
                if (fld != null) {
                    fieldList.add(fld);
                }
                fld = uvr.getField2();
                if (fld != null) {
                    fieldList.add(fld);
                }
                fld = uvr.getField3();
                if (fld != null) {
                    fieldList.add(fld);
                }
                fieldDelm = uvr.getFieldDelimiter();
            }
            else if (frndr instanceof ClassBreaksRenderer) {
                ClassBreaksRenderer cbr = (ClassBreaksRenderer)frndr;
                fieldList.add(cbr.getField());
            }
            
            // labelFields holds, for each renderer field, its column index in the records; a name
            // that matches no field leaves its slot at 0, which reads the first column.
            int[] labelFields = new int[fieldList.size()];
            if (labelFields.length > 0) {
                Field[] fs =param.getFields();
                if (fs != null) {
                    int fieldIndex = 0;
                    int foundFields = 0;
                    // Slots are filled in the renderer's field1/field2/field3 order, whatever the
                    // order of the fields in param.getFields(). For example, with renderer fields
                    // "B","A" and record fields [A, B], labelFields becomes [1, 0], so the label
                    // reads B's value, then A's.
                    while (fieldIndex < fs.length) {
                        String name = fs[fieldIndex].getName();
                        if (fieldList.contains(name)) {
                            labelFields[fieldList.indexOf(name)] = fieldIndex;
                            // The scan stops as soon as every label slot is filled.
                            if (++foundFields == labelFields.length) {
                                break;
                            }
                        }
                        fieldIndex++;
                    }
                }
            }
            
            // With no delimiter from the renderer, multi-field labels are joined with a single
            // space.
            if (fieldDelm == null) {
                fieldDelm = " ";
            } 
            
            // The renderer is built once and reused, and only its geometries and values are
            // replaced on each refresh. It is built before the labels, which read its unique values.
            if (renderer == null) {
                generateRenderer();
            }
            
            // List of geometries and labels for use as input to the renderer
            List<Object> values = new ArrayList<Object>();
            List<WebGeometry> geometries = new ArrayList<WebGeometry>();
            
            for (int i=0; i<records.length; i++) {

                Object[] vals = records[i].getValues();
                
                Geometry nativeGeom = (Geometry)vals[shapeFieldIndex];
                if (nativeGeom != null) {
                    // Only point, polyline and polygon geometries get the field's spatial
                    // reference filled in; other types, multipoint included, are passed on as they
                    // are.
                    if (geomType == EsriGeometryType.esriGeometryPoint) {
                        PointN pn = (PointN)nativeGeom;
                        if (pn.getSpatialReference() == null) {
                            pn.setSpatialReference(nativeSpatialRef);
                        }
                    }
                    else if (geomType == EsriGeometryType.esriGeometryPolyline) {
                        PolylineN pn = (PolylineN)nativeGeom;
                        if (pn.getSpatialReference() == null) {
                            pn.setSpatialReference(nativeSpatialRef);
                        }
                    }
                    else if (geomType == EsriGeometryType.esriGeometryPolygon) {
                        PolygonN pn = (PolygonN)nativeGeom;
                        if (pn.getSpatialReference() == null) {
                            pn.setSpatialReference(nativeSpatialRef);
                        }
                    }                    
                }
                
                // project native geometry to the WebContext spatial ref
                WebGeometry webGeom = AGSUtil.fromAGSGeometry(nativeGeom).project(webSpatialRef);
                geometries.add(webGeom);
                
                // With no label fields, values stays empty while geometries is filled, and the
                // renderer receives no values at all.
                if (labelFields.length > 0) {
                    
                    if (labelFields.length == 1) {
                        
                        // With a single label field the raw value object is kept, not turned into
                        // a string, apart from the double case below.
                        Object value = vals[labelFields[0]];
                        
                        // make a special case for doubles: use the matching unique value string
                        // so that e.g. 62000.0 is labeled as the renderer's value 62000

                        WebRenderer renderer = (this.renderer == null) ? null : this.renderer.getRenderer();
                        // The first unique value whose string parses to the same double replaces
                        // it; values that do not parse are skipped by the catch. For example,
                        // 62000.0 against infos "abc" and "62000" becomes the string "62000".
                        if (value != null && (value instanceof Double) && renderer != null && (renderer instanceof WebUniqueValueRenderer)) {
                            double d = (Double)value;
                            List<WebUniqueValueInfo> uviList = ((WebUniqueValueRenderer)renderer).getUniqueValueInfos();
                            for (WebUniqueValueInfo uvi : uviList) {
                                try {
                                    String svalue = uvi.getValue();
                                    double dnum = Double.parseDouble(svalue);
                                    if (dnum == d) {
                                        value = svalue;
                                        break;
                                    }
                                }
                                catch (Exception e) {
                                    // fail silently
                                }
                            }
                        }

                        values.add(value);                                              
                    }
                    else {
                        // Several fields are joined in renderer order with the delimiter; for
                        // values 5 and "x" and the default delimiter the label is "5 x". A null
                        // value is appended as "null".
                        StringBuffer buf = new StringBuffer();
                        for (int j=0; j<labelFields.length; j++) {
                            if (j > 0) {
                                buf.append(fieldDelm);
                            }
                            buf.append(vals[labelFields[j]]);
                        }
                        values.add(buf.toString());
                    }
                }
                
            }
            
            // Each refresh replaces the renderer's geometries and values wholesale before adding
            // it to the web graphics again.
            renderer.setGeometries(geometries);
            renderer.setValues(values);
            graphics.addRenderer(renderer);

        }
        
        // trigger a refresh
        WebMap webmap = ctx.getWebMap();
        // Refreshed only for maps that fuse graphics, as in clearGraphics.
        if (webmap != null && webmap.isFuseGraphics()) {
            ctx.refresh();
        }
        
    } 
    
    
    
    /**
     * Builds legend markup once and caches it. Server graphics supply their own markup, which may
     * be null. Client markup is shared through the functionality's task content under "<param
     * name>-clientgraphics", so an entry already stored there is reused rather than regenerated.
     * If the renderer does not exist yet, null is stored and returned.
     */
    String getSymbolNodeContent() {
        
        if (symbolNodeContent != null) {
            return symbolNodeContent;
        }
        
        if (serverGraphics != null) { // server graphics
            symbolNodeContent = serverGraphics.symbolNodeContent;
        }
        else { // client graphics

            // check the task content map first
            String key = param.getName() + "-clientgraphics";
            symbolNodeContent = (String)param.gpFunc.getTaskContent(key);

            if (symbolNodeContent == null) {
                generateSymbolNodeContent();
                param.gpFunc.setTaskContent(key, symbolNodeContent);
            }
        }
        
        return symbolNodeContent;
        
    }
    
    
    // generate the legend content
    private void generateSymbolNodeContent() {
        
        // Only simple, unique value and class breaks renderers produce markup; with no renderer or
        // any other kind, symbolNodeContent is left as it was.
        if (renderer == null) {
            return;
        }
        
        WebRenderer webRenderer = renderer.getRenderer();
        if (webRenderer == null) {
            return;
        }
        
        if (webRenderer instanceof WebSimpleRenderer) { // single symbol renderer

            WebSimpleRenderer simpleRenderer = (WebSimpleRenderer)webRenderer;
            WebSymbol symbol = simpleRenderer.getSymbol();
            if (symbol == null) {
                return;
            }

            // The symbol is exported to image bytes with the arguments 15 and 10, the same as
            // every other legend symbol here.
            byte[] bytes = GraphicsUtil.exportSymbol(symbol, 15, 10);
            if (bytes != null) { // bytes can be null for unsupported symbols

                String mimeType = WebUtil.getMimeId(this);

                // register the symbol bytes in the WebSession
                WebSession session = ((AGSGPFunctionality)param.gpFunc).resource.getWebContext().getWebSession();
                // The bytes are registered in the web session and the returned URL is what the
                // image token points to.
                String url = WebUtil.getMimeURL(mimeType, bytes, session);

                // A simple renderer's legend is the image token alone, with no label; if export
                // fails the markup stays unset.
                symbolNodeContent = "${" + IMG_SRC_TOKEN + "=" + url + "}";
            }
        }
        else if (webRenderer instanceof WebUniqueValueRenderer) {

            WebUniqueValueRenderer uvr = (WebUniqueValueRenderer)webRenderer;
            WebSession session = ((AGSGPFunctionality)param.gpFunc).resource.getWebContext().getWebSession();
            StringBuffer buffer = new StringBuffer();

            // use the mime token as the ID prefix
            String prefix = WebUtil.getMimeId(this) + "_";

            // default symbol
            WebSymbol defSymbol = uvr.getDefaultSymbol();
            String defLabel = uvr.getDefaultLabel();
            // The default symbol, when present, comes first as an image or "<unsupported symbol> "
            // followed by its label and a line break.
            if (defSymbol != null) {

                String mimeId = prefix + "defaultsymbol";
                byte[] bytes = GraphicsUtil.exportSymbol(defSymbol, 15, 10);

                if (bytes == null) { // bytes can be null for unsupported symbols
                    buffer.append("<unsupported symbol> ");
                }
                else {
                    String url = WebUtil.getMimeURL(mimeId, bytes, session);  
                    buffer.append("${" + IMG_SRC_TOKEN + "=" + url + "}");                    
                }
                
                if (defLabel != null) {
                    buffer.append(defLabel);
                }

                buffer.append("${" + NEW_LINE_TOKEN + "}");
            }
            
            String delm = uvr.getFieldDelimiter();
            if (delm == null) {
                delm = " ";
            }
            
            // A header line lists the renderer's fields joined by the delimiter; for example
            // "TYPE" and "ZONE" with delimiter "," give "TYPE,ZONE".
            String fld = uvr.getField1();
            if (fld != null) {
                buffer.append(fld);
            }
            fld = uvr.getField2();
            if (fld != null) {
                buffer.append(delm + fld);
            }
            fld = uvr.getField3();
            if (fld != null) {
                buffer.append(delm + fld);
            } 
            
            buffer.append("${" + NEW_LINE_TOKEN + "}");

            // unique values
            List<WebUniqueValueInfo> infoList = uvr.getUniqueValueInfos();
            if (infoList != null) {

                int size = infoList.size();
                // Each unique value with a symbol adds one line: its image or the unsupported
                // marker, then its label.
                for (int i=0; i<size; i++) { 

                    WebUniqueValueInfo uvi = infoList.get(i);
                    WebSymbol symbol  = uvi.getSymbol();
                    if (symbol == null) {
                        continue;
                    }

                    String mimeId = prefix + "symbol" + i;
                    byte[] bytes = GraphicsUtil.exportSymbol(symbol, 15, 10);
                    if (bytes == null) { // bytes can be null for unsupported symbols
                        buffer.append("<unsupported symbol> ");
                    }
                    else {
                        String url = WebUtil.getMimeURL(mimeId, bytes, session);  
                        buffer.append("${" + IMG_SRC_TOKEN + "=" + url + "}");                        
                    }
                    buffer.append(uvi.getLabel());
                    buffer.append("${" + NEW_LINE_TOKEN + "}");

                }
            } 
            
            symbolNodeContent = buffer.toString();
            
            // make sure we trim trailing new line tokens
            if (symbolNodeContent.endsWith("${" + NEW_LINE_TOKEN + "}")) {
                int k = symbolNodeContent.lastIndexOf("${" + NEW_LINE_TOKEN + "}");
                symbolNodeContent = symbolNodeContent.substring(0, k);
            }
            
        }
        else if (webRenderer instanceof WebClassBreaksRenderer) {

            WebClassBreaksRenderer cbr = (WebClassBreaksRenderer)webRenderer;
            WebSession session = ((AGSGPFunctionality)param.gpFunc).resource.getWebContext().getWebSession();
            StringBuffer buffer = new StringBuffer();

            // use the mime token as the ID prefix
            String prefix = WebUtil.getMimeId(this) + "_";       
            
            // The class breaks legend begins with the break field name on its own line, if the
            // renderer names one.
            String fld = cbr.getField();
            if (fld != null) {
                buffer.append(fld + "${" + NEW_LINE_TOKEN + "}");
            }
            
            // class breaks
            List<WebClassBreakInfo> infoList = cbr.getClassBreakInfos();
            if (infoList != null) {

                int size = infoList.size();
                // One line per class break with a symbol, built and numbered in the same way as
                // the unique value entries.
                for (int i=0; i<size; i++) { 

                    WebClassBreakInfo uvi = infoList.get(i);
                    WebSymbol symbol  = uvi.getSymbol();
                    if (symbol == null) {
                        continue;
                    }

                    String mimeId = prefix + "symbol" + i;
                    byte[] bytes = GraphicsUtil.exportSymbol(symbol, 15, 10);
                    if (bytes == null) { // bytes can be null for unsupported symbols
                        buffer.append("<unsupported symbol> ");
                    }
                    else {
                        String url = WebUtil.getMimeURL(mimeId, bytes, session); 
                        buffer.append("${" + IMG_SRC_TOKEN + "=" + url + "}");                        
                    }
                    buffer.append(uvi.getLabel());
                    buffer.append("${" + NEW_LINE_TOKEN + "}");

                }
            } 
            
            symbolNodeContent = buffer.toString();
            
            // make sure we trim trailing new line tokens
            if (symbolNodeContent.endsWith("${" + NEW_LINE_TOKEN + "}")) {
                int k = symbolNodeContent.lastIndexOf("${" + NEW_LINE_TOKEN + "}");
                symbolNodeContent = symbolNodeContent.substring(0, k);
            }
            
        }        
        
    }    
    
    
    
    // attempt to build a renderer from the AGS renderer
    private void generateRenderer() {

        // The renderer field is set before anything else, so it is non-null from here on even if
        // conversion below yields nothing.
        renderer = new GraphicRenderer();
        
        if (defaultSymbol == null) {
            // The default symbol is built once and also serves as the fallback symbol inside the
            // converted server renderer.
            generateDefaultSymbol();
        }
        
        FeatureRenderer agsRenderer = getFeatureRenderer();
        // When the parameter has no feature renderer, or conversion returns null, a simple
        // renderer with the default symbol is used; that symbol may itself be null for unsupported
        // geometry types.
        WebRenderer wRenderer = (agsRenderer == null) ? null : AGSUtil.fromAGSRenderer(agsRenderer, defaultSymbol);
        if (wRenderer != null) {
            renderer.setRenderer(wRenderer);
        }
        else {
            WebSimpleRenderer sr = new WebSimpleRenderer();
            sr.setSymbol(defaultSymbol);
            renderer.setRenderer(sr);
        }
        
    }
    
    
    
    // get feature renderer from the parameter
    private FeatureRenderer getFeatureRenderer() {
        
        // Only a GPFeatureRecordSetLayer parameter can yield a renderer; any exception while
        // reading it, such as a failed cast, gives null, which means no label fields and
        // default-symbol drawing.
        try {
            
            String gpDataType = param.getGPDataType();
            if (!"GPFeatureRecordSetLayer".equals(gpDataType)) {
                return null;
            }
            
            GPFeatureRecordSetLayer fsl = (GPFeatureRecordSetLayer)param.getGPParamInfo().getValue();
            FeatureLayerDrawingDescription ds = (FeatureLayerDrawingDescription)fsl.getLayerDrawingDescription();
            if (ds == null) {
                return null;
            }
            
            return ds.getFeatureRenderer();

        }
        catch (Exception e) {
            return null;
        }

    }
    
    
    
    // generate the default symbol 
    private void generateDefaultSymbol() {
        
        // generate the default symbol based on the feature type
        EsriGeometryType gt = param.getGeometryType();
        if (gt == null) {
            return;
        }

        // Input and output parameters get different colors so that the two can be told apart on
        // the map.
        String rgb = (param.paramInfo.getDirection() == EsriGPParameterDirection.esriGPParameterDirectionInput) ? "255,0,255" : "0,255,255";

        // Points and multipoints get a marker, polylines a line and polygons a solid fill outlined
        // in the same color at width 0, each at 0.5 transparency; any other type leaves
        // defaultSymbol null.
        if (gt == EsriGeometryType.esriGeometryPoint || gt == EsriGeometryType.esriGeometryMultipoint) {

            WebSimpleMarkerSymbol msym = new WebSimpleMarkerSymbol();
            msym.setMarkerType(0);
            msym.setWidth(10);
            msym.setColor(rgb);
            msym.setTransparency(0.5);
            defaultSymbol = msym;
        }
        else if (gt == EsriGeometryType.esriGeometryPolyline) {
            WebSimpleLineSymbol lsym = new WebSimpleLineSymbol();
            lsym.setWidth(5);
            lsym.setColor(rgb);
            lsym.setTransparency(0.5);
            defaultSymbol = lsym;
        }
        else if (gt == EsriGeometryType.esriGeometryPolygon) {
            WebSimplePolygonSymbol fsym = new WebSimplePolygonSymbol();
            fsym.setColor(rgb);
            fsym.setWidth(0);
            fsym.setFillType("solid");
            fsym.setFillColor(rgb);
            fsym.setFillTransparency(0.5);
            defaultSymbol = fsym;
        }  
                
    }    

   
    
}
