package com.esri.adf.web.ags.data.edit.bean;

import com.esri.adf.web.ags.data.AGSLocalMapResource;
import com.esri.adf.web.ags.data.AGSMapFunctionality;
import com.esri.adf.web.ags.data.edit.ActionContext;
import com.esri.adf.web.ags.data.edit.ActionEventListener;
import com.esri.adf.web.ags.data.edit.Attribute;
import com.esri.adf.web.ags.data.edit.AttributeFilter;
import com.esri.adf.web.ags.data.edit.EditAction;
import com.esri.adf.web.ags.data.edit.EditEvent;
import com.esri.adf.web.ags.data.edit.EditWorkspace;
import com.esri.adf.web.ags.data.edit.SnapHandler;
import com.esri.adf.web.ags.data.edit.event.FeatureCreatedEvent;
import com.esri.adf.web.ags.data.edit.event.FeatureRemovedEvent;
import com.esri.adf.web.ags.data.edit.util.EditUtil;
import com.esri.adf.web.ags.data.edit.util.EditWebUtil;
import com.esri.adf.web.data.GraphicElement;
import com.esri.adf.web.data.WebContext;
import com.esri.adf.web.data.WebGraphics;
import com.esri.adf.web.data.WebMap;
import com.esri.adf.web.data.geometry.WebSpatialReference;
import com.esri.adf.web.data.symbol.WebSimpleMarkerSymbol;
import com.esri.arcgis.carto.IFeatureLayer;
import com.esri.arcgis.carto.IMap;
import com.esri.arcgis.geodatabase.IDataset;
import com.esri.arcgis.geodatabase.IFeature;
import com.esri.arcgis.geodatabase.IFeatureClass;
import com.esri.arcgis.geodatabase.IFeatureCursor;
import com.esri.arcgis.geodatabase.IWorkspace;
import com.esri.arcgis.geodatabase.VersionedWorkspace;
import com.esri.arcgis.geometry.esriGeometryType;
import com.esri.arcgis.server.IServerContext;
import com.esri.arcgisws.LayerDescription;
import com.esri.arcgisws.RgbColor;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

/**
 * The ResourceBean is responsible to hold on data related to a specific AGS resource. The data includes all 
 * Feature Layers using in the current Map, and other related information such as selection, LayerDescription,
 * columnLevel, childWindow etc. 
 */
public class ResourceBean implements Serializable {

	/** Serialization id */
	private static final long serialVersionUID = 1L;

	
	private static final Logger logger = Logger.getLogger(ResourceBean.class.getName());

	/** The current AGS map resource */
	private AGSLocalMapResource resource = null;

	/** 
	 * The requested version name, null for default
	 * This property is set when resetting the bean
	 */
	private String versionName = null;
	
	/** The ConfigBean holding the setting to initialize the edit workspace */
	private ConfigBean config = null;
	
	/** The cached IMap of the resource */
	private transient IMap iMap = null;
	
	/** The feature layers holding the data */
	private transient Map<Integer, IFeatureLayer> featureLayers = null;
	
	/** The layer description */
	private transient Map<Integer, LayerDescription> layerDescriptions = null;
	
	/** EditWorkspace holding on current edits and handles such as EditVersion, child and column level editing */
	private transient EditWorkspace editWorkspace = null;
	
	/** A cache map holding on the selection information */
	private final Map<Integer, int[]> selections = new ConcurrentHashMap<Integer, int[]>();
	
	/** Geometry types associated with all feature layers */
	private final Map<Integer, EditBean.GeometryType> geometryTypes = new ConcurrentHashMap<Integer, EditBean.GeometryType>();
	
	/** Vertices location graphic elements related to the particular layer*/
	private final Map<Integer, GraphicElement[]> vertices = new ConcurrentHashMap<Integer, GraphicElement[]>();
	
	/** SnapRules bean */
	private final Map<Integer, SnapRulesBean> snapRules = new LinkedHashMap<Integer, SnapRulesBean>();
	
	/** Holds on the layer ids that can be edited with the requested version */
	private final HashSet<Integer> versionedLayerIds = new HashSet<Integer>();
	
	/** Decoded string constants */
	private static final String[] $strings;
	
	static {
		String[] strings = new String[3];
		
		strings[0] = decode("");
		strings[1] = decode("");
		strings[2] = decode("");
		$strings = strings;
	}
	
	/**
	 * Decode an encoded string constant
	 * 
	 * @param encoded String
	 * @return String
	 */
	private static String decode(final String encoded){
		final int[] key = {72, 29, 28, 51, 72};
		final char[] result = encoded.toCharArray();
		for (int i = 0, len = result.length; i < len; i++){ 
		    result[i] = (char) (result[i] ^ key[i % 5]);
		}
		return new String(result).intern();
	}
	
	/**
	 * Constructor with the given resource, initial properties will not be set until the reset method is called
	 * 
	 * @see #reset(String, ConfigBean)
	 * 
	 * @param resource AGSLocalMapResource
	 */
	public ResourceBean(final AGSLocalMapResource resource){
		this.resource = resource;
	}
	
	/**
	 * Constructor with the given resource, version name and ConfigBean
	 * 
	 * @param resource AGSLocalMapResource
	 * @param versionName Version name requested
	 * @param config ConfigBean
	 * @throws Exception
	 */
	public ResourceBean(final AGSLocalMapResource resource, final String versionName, final ConfigBean config) throws Exception{
		this(resource);
		this.reset(versionName, config);
	}

	/**
	 * Reset the version and the configuration of this bean
	 * 
	 * @param versionName the target version name, null for default
	 * @param config ConfigBean
	 * @throws Exception
	 */
	public void reset(final String versionName, final ConfigBean config) throws Exception{
		this.versionName = versionName;
		this.config = config;
		this.versionedLayerIds.clear();
		this.featureLayers = null;
		this.editWorkspace = null;
		
		Set<Integer> layerSet = config.getLayerSet();
		Map<Integer, IFeatureLayer> featureLayers = EditUtil.getFeatureLayers(this.getMap(), this.resource.getServerContext());
		snapRules.clear();
		List<Integer> sdLayers = parseIds(config.getSdLayers());
		List<Integer> seLayers = parseIds(config.getSeLayers());
		List<Integer> svLayers = parseIds(config.getSvLayers());
		
		final Integer[] ids = featureLayers.keySet().toArray(new Integer[0]);
		if (ids != null && ids.length > 0){
			Arrays.sort(ids);
			for (final Integer id : ids){
				final IFeatureLayer layer = featureLayers.get(id);
				SnapRulesBean bean = new SnapRulesBean();
				bean.setId(id);
				bean.setLayer(layer.getName());
				bean.setEdge(sdLayers.contains(id));
				bean.setEnd(seLayers.contains(id));
				bean.setVertex(svLayers.contains(id));
				snapRules.put(id, bean);
				if (layerSet == null || layerSet.size() == 0){
					checkVersioned(layer, id);
				}else if (layerSet.size() > 0 && layerSet.contains(id)){
					checkVersioned(layer, id);
				}
			}
		}
		
		// now update the highlight color
		RgbColor c = config.getHighlightColor();
		if (c != null && this.resource != null){
			AGSMapFunctionality mapFunc = (AGSMapFunctionality)this.resource.getFunctionalities().get($strings[0]);
			if (mapFunc != null){
				mapFunc.getMapDescription().setSelectionColor(c);
			}
		}
	}
	
	private List<Integer> parseIds(final String idStr){
		List<Integer> ids = new ArrayList<Integer>();
		if (idStr != null){
			String[] idStrs = idStr.split("");
			if (idStrs != null){
				for (final String id : idStrs){
					try{
						ids.add(Integer.valueOf(id.trim()));
					}catch(final NumberFormatException e){
						logger.warning(e.getLocalizedMessage());
					}
				}
			}
		}
		return ids;
	}
	
	private void checkVersioned(final IFeatureLayer layer, final Integer id) throws Exception{
		final IDataset ds = (IDataset)layer;
		if (ds != null){
			final IWorkspace ws = ds.getWorkspace();
			if (ws != null){
				try{
					final VersionedWorkspace vws = new VersionedWorkspace(ws);
					if (vws != null){
						// check if we are using the default version
						if (this.versionName == null){
							// we can not support versioned layer editing with default version
							try{
								if (!vws.isRegisteredAsVersioned(ds.getFullName())){
									this.versionedLayerIds.add(id);
								}
							}catch(final Throwable t){
								this.versionedLayerIds.add(id);
							}
						}else{
							// the requested version must exist and the feature layer must be versioned 
							if (vws.findVersion(this.versionName) != null){
								if (vws.isRegisteredAsVersioned(ds.getFullName())){
									this.versionedLayerIds.add(id);
								}
							}
						}
					}
					
				}catch(final Throwable t){
					logger.warning($strings[1] + layer.getName() + "" + this.versionName + "" + t.getLocalizedMessage());
				}
			}
		}		
	}
	
	/**
	 * Release the cached objects, saving the pending edits if the resource is pooled
	 */
	public void dispose(){
		logger.fine($strings[2]);
		if (this.editWorkspace != null){
			if (this.isPooled()){
				try{
					this.editWorkspace.save();
				}catch(final Exception e){
					
				}finally{
					this.editWorkspace = null;
				}
				
			}
		}
		this.featureLayers = null;
		this.layerDescriptions = null;
		this.geometryTypes.clear();
		this.iMap = null;
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		this.dispose();
	}

	/**
	 * @return the resource
	 */
	public AGSLocalMapResource getResource() {
		return resource;
	}

	/**
	 * @return the snapRules
	 */
	public SnapRulesBean[] getSnapRules() {
		return this.snapRules != null ? this.snapRules.values().toArray(new SnapRulesBean[0]) : new SnapRulesBean[0];
	}
	
	/**
	 * Return the associated SnapRulesBean instance by the given layer id
	 * 
	 * @param id Integer
	 * @return SnapRulesBean instance or null if not found
	 */
	public SnapRulesBean getSnapRules(final Integer id){
		return (this.snapRules != null && id != null ? this.snapRules.get(id) : null);
	}
	
	/**
	 * Returns true if any snap is enabled
	 * 
	 * @return boolean
	 */
	public boolean isSnapEnabled(){
		boolean snapOn = false;
		if (this.snapRules != null){
			for (final SnapRulesBean b : this.snapRules.values()){
				if (b.isSnapEnabled()){
					snapOn = true;
					break;
				}
			}
		}
		return snapOn;
	}

	/**
	 * Returns the LayerDescription for the give layer id
	 * 
	 * @param layerId Integer
	 * @return LayerDescription
	 * @throws Exception
	 */
	public LayerDescription getLayerDescription(final Integer layerId) throws Exception{
		if (this.layerDescriptions == null){
			this.layerDescriptions = new HashMap<Integer, LayerDescription>();
		}
		LayerDescription ld = this.layerDescriptions.get(layerId);
		if (ld == null){
			AGSMapFunctionality mapFunc = (AGSMapFunctionality)this.resource.getFunctionalities().get($strings[0]);
			LayerDescription[] lds = mapFunc.getMapDescription().getLayerDescriptions();
			ld = lds[layerId];
			this.layerDescriptions.put(layerId, ld);
		}
		return ld;
	}

	/**
	 * Returns the IFeatureLayer for the given layer id
	 * 
	 * @param layerId Integer
	 * @return IFeatureLayer
	 * @throws Exception
	 */
	public IFeatureLayer getFeatureLayer(final Integer layerId) throws Exception{
		return layerId == null ? null : this.getFeatureLayers().get(layerId);
	}
	
	/**
	 * Return the geometry type of underlying layer specified by the given layer id
	 *  
	 * @param layerId Integer
	 * @return GeometryType
	 */
	public EditBean.GeometryType getShapeType(final Integer layerId){
		EditBean.GeometryType gt = this.geometryTypes.get(layerId);
		if (gt == null){
			gt = EditBean.GeometryType.others;
			try{
				final IFeatureLayer layer = this.getFeatureLayer(layerId);
				if (layer != null){
					final IFeatureClass fClass = layer.getFeatureClass();
					switch(fClass.getShapeType()){
					case esriGeometryType.esriGeometryPoint:
					case esriGeometryType.esriGeometryMultipoint:
						gt = EditBean.GeometryType.point;
						break;
					case esriGeometryType.esriGeometryPolyline:
					case esriGeometryType.esriGeometryLine:
						gt = EditBean.GeometryType.line;
						break;
					case esriGeometryType.esriGeometryPolygon:
					case esriGeometryType.esriGeometryMultiPatch:
						gt = EditBean.GeometryType.polygon;
						break;
					default: 
						gt = EditBean.GeometryType.others;
					}
					this.geometryTypes.put(layerId, gt);
				}
			}catch(final Exception e){
				e.printStackTrace();
			}
		}
		return gt;
	}
	
	/**
	 * Returns the ServerContext object for current resource
	 * 
	 * @return IServerContext
	 */
	public IServerContext getServerContext(){
		return this.resource.getServerContext();
	}

	/**
	 * Returns the feature layers
	 * 
	 * @return Map<Integer, IFeatureLayer> A Map with layer id (display id) as its key and IFeatureLayer as its value
	 * @throws Exception
	 */
	public Map<Integer, IFeatureLayer> getFeatureLayers() throws Exception{
		if (this.featureLayers == null){
			this.featureLayers = EditUtil.getFeatureLayers(this.getMap(), this.resource.getServerContext());
			for (Iterator<Integer> it = featureLayers.keySet().iterator(); it.hasNext();){
				// keep only the layers that can be edited with the requested version
				if (!this.versionedLayerIds.contains(it.next())){
					it.remove();
				}
			}
		}
		this.featureLayers = (this.featureLayers != null ? this.featureLayers : new HashMap<Integer, IFeatureLayer>());
		return this.featureLayers;
	}
	
	/**
	 * Return the IMap instance held in the AGSLocalMapResource
	 * 
	 * @return IMap
	 * @throws Exception
	 */
	private IMap getMap() throws Exception{
		if (this.iMap == null){
			this.iMap = EditWebUtil.getIMap(this.resource);
		}
		return this.iMap;
	}

	/**
	 * Update the selection, (associating the given id with the underlying OIDs)
	 * 
	 * @param layerId Integer
	 */
	public void updateSelection(final Integer layerId){
		try{
			final LayerDescription ld = this.getLayerDescription(layerId);
			final int[] oids = ld.getSelectionFeatures();
			if (oids != null && oids.length > 0){
				this.selections.put(layerId, oids);
			}else{
				this.selections.remove(layerId);
			}
		}catch(final Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Returns true if the given layer has current selection
	 * 
	 * @param layerId Integer
	 * @return boolean
	 */
	public boolean hasSelection(final Integer layerId){
		return layerId == null ? false : this.selections.get(layerId) != null;
	}
	
	/**
	 * Returns true if the give layer has any vertexes
	 * 
	 * @param layerId Integer
	 * @return boolean
	 */
	public boolean hasVertices(final Integer layerId){
		return this.vertices.get(layerId) != null;
	}
	
	/**
	 * Return the object id by the given layer id and index
	 * 
	 * @param layerId Integer
	 * @param index int 
	 * @return int object ID, return -1 if there are no selected features for the given layer
	 */
	public int getOID(final Integer layerId, final int index){
		final int[] oids = this.selections.get(layerId);
		if (oids != null){
			return oids[index];
		}
		return -1;
	}
	
	/**
	 * Return the object IDs associated with the current selection
	 * 
	 * @param layerId Integer
	 * @return int[] 
	 */
	public int[] getSelection(final Integer layerId){
		return this.selections.get(layerId);
	}
	
	/**
	 * Return the ActionContext bean which contains various information needed by the the underlying
	 * AGS Editor object
	 * 
	 * @param layerId Integer
	 * @param wc WebContext
	 * @return ActionContext
	 * @throws Exception
	 */
	public ActionContext getActionContext(final Integer layerId, final WebContext wc) throws Exception{
		final ActionContext ac = new ActionContext();
		ac.setLayer(this.getFeatureLayer(layerId));
		ac.setLayerDescription(getLayerDescription(layerId));
		ac.setLayerID(layerId);
		ac.setServerContext(this.resource.getServerContext());
		final WebMap map = (wc == null ? null : wc.getWebMap());
		if (map != null){
			ac.setMapExtent(EditWebUtil.toEnvelope(map.getCurrentExtent(), this.getServerContext()));
			ac.setMapWidth(map.getWidth());
			ac.setMapHeight(map.getHeight());
		}
		return ac;
	} 
	
	/**
	 * Return the EditWorkspace specific to the given feature layer
	 * 
	 * @param layerId Integer
	 * @return EditWorkspace
	 * @throws Exception
	 */
	public EditWorkspace getWorkspace(final Integer layerId) throws Exception{
		
		if (this.editWorkspace == null){
			this.editWorkspace = new EditWorkspace(
					this.versionName, 
					this.resource.isPooled(), 
					this.getFeatureLayer(layerId), 
					this.config.getWorkspaceID(), 
					this.config.isChildWin(), 
					this.config.isColumnLevel());
		}
		return this.editWorkspace;
	}
	
	/**
	 * Perform the edit
	 * 
	 * @param wc WebContext
	 * @param action EditAction
	 * @param layerId The current Layer Id
	 * @param trackEdits boolean
	 * @param listener ActionEventListener
	 * @throws Exception
	 */
	public void process(
			final WebContext wc, 
			final EditAction action, 
			final Integer layerId, 
			final boolean trackEdits, 
			final ActionEventListener listener) throws Exception{
		
		int[] selected = this.getSelection(layerId);
		final ArrayList<Integer> removedIds = new ArrayList<Integer>();
		final ArrayList<Integer> createdIds = new ArrayList<Integer>();
		
		if (trackEdits){
			// supply an empty array if none selected, afterward the created ids will be added back to the selection
			// so we can make the created features visible
			selected = selected == null ? new int[0] : selected;
			action.addEventListener(new ActionEventListener(){
				/**	Serialization id*/
				private static final long serialVersionUID = 1L;

				public void onEvent(EditEvent event){
					if (event instanceof FeatureRemovedEvent){
						// need to deal with removed features
						final FeatureRemovedEvent e = (FeatureRemovedEvent)event;
						final IFeature f = e.getFeature();
						try{
							removedIds.add(f.getOID());
						}catch (final Exception ex){
							ex.printStackTrace();
						}
					}else if (event instanceof FeatureCreatedEvent){
						// need to keep track of the created object id
						final FeatureCreatedEvent e = (FeatureCreatedEvent)event;
						final IFeature f = e.getFeature();
						try{
							createdIds.add(f.getOID());
						}catch (final Exception ex){
							ex.printStackTrace();
						}
					}
				}
			});
		}
	
		
		final EditWorkspace w = this.getWorkspace(layerId);
		if (listener != null){
			w.addEventListener(listener);
			action.addEventListener(listener);
		}
		w.perform(this.getActionContext(layerId, wc), action);
		
		if (trackEdits){
			for (final Integer oid : selected){
				if (!removedIds.contains(oid)){
					// keep the selected features that were not removed
					createdIds.add(oid);
				}
			}
			if (createdIds.size() > 0){
				int[] oids = new int[createdIds.size()];
				int i = 0;
				for(final Integer oid : createdIds){
					oids[i++] = oid.intValue();
				}
				this.getLayerDescription(layerId).setSelectionFeatures(oids);	
				this.selections.put(layerId, oids);
			}else{
				this.clearSelection(layerId);
			}
		}
	}
	
	/**
	 * Returns true if the edit workspace has any edits
	 * 
	 * @return boolean
	 */
	public boolean hasEdits(){
		return this.editWorkspace == null ? false : this.editWorkspace.hasEdits();
	}
	
	/**
	 * Remove current selection
	 * 
	 * @param layerId Integer
	 * @throws Exception
	 */
	public void clearSelection(final Integer layerId) throws Exception{
		this.getLayerDescription(layerId).setSelectionFeatures(null);
		this.updateSelection(layerId);
	}
	
	/**
	 * Remove vertices from the map
	 * 
	 * @param layerId Integer
	 * @param graphics WebGraphics
	 */
	public void clearVertices(final Integer layerId, final WebGraphics graphics){
		final GraphicElement[] eles = this.vertices.get(layerId);
		if (eles != null){
			for (final GraphicElement e : eles){
				try{
					graphics.removeGraphics(e);
				}catch(final Throwable t){
					
				}
			}
		}
		this.vertices.remove(layerId);
	}
	
	/**
	 * Clear all vertices from the map
	 * 
	 * @param graphics WebGraphics
	 */
	public void clearAllVertices(final WebGraphics graphics){
		for (final Integer id : this.vertices.keySet()){
			this.clearVertices(id, graphics);
		}
	}
	
	/**
	 * Returns true if this resource is pooled, false otherwise
	 * 
	 * @return boolean
	 */
	public boolean isPooled(){
		return (this.resource != null && this.resource.isPooled());
	}
	
	/**
	 * Find and return the IFeatureCursor associated with the given layer's current selection
	 * 
	 * @param layerId Integer
	 * @return IFeatureCursor 
	 * @throws Exception
	 */
	public IFeatureCursor getSelectionCusor(final Integer layerId) throws Exception{
		return EditUtil.getSelection(this.getFeatureLayer(layerId), this.getLayerDescription(layerId), this.getServerContext());
	}
	
	/**
	 * Return attributes for the feature at the given selection index
	 * 
	 * @param layerId Integer
	 * @param selectionIndex int
	 * @param filter AttributeFilter
	 * @param df DateFormat
	 * @return Attribute[]
	 */
	public Attribute[] getSelectedAttributes(
			final Integer layerId, 
			final int selectionIndex, 
			final AttributeFilter filter,
			final DateFormat df) throws Exception {
		Attribute[] attributes = new Attribute[0];
		final IFeatureCursor cursor = this.getSelectionCusor(layerId);
		
		final int oid = this.getOID(layerId, selectionIndex);
		if (oid != -1){
			IFeature f = null;
			while ((f = cursor.nextFeature()) != null){
				if (f.getOID() == oid){
					attributes = EditUtil.getAttributes(
							this.getFeatureLayer(layerId), 
							f, 
							filter, 
							df).values().toArray(attributes);
					break;
				}
			}
		}
		return attributes;
	}
	
	/**
	 * Show vertices for the given layer id
	 * 
	 * @param layerId Integer
	 * @param graphics WebGraphics
	 * @param symbol WebSimpleMarkerSymbol
	 * @param format WebSpatialReference
	 * @throws Exception
	 */
	public void  showVertices(
			final Integer layerId, 
			final WebGraphics graphics,
			final WebSimpleMarkerSymbol symbol,
			final WebSpatialReference format) throws Exception{
		this.clearVertices(layerId, graphics);
		final IFeatureCursor cursor = this.getSelectionCusor(layerId);
		final List<GraphicElement> eles = new ArrayList<GraphicElement>();
		IFeature f = null;
		while ((f = cursor.nextFeature()) != null){
			EditWebUtil.showVertices(f, graphics, symbol, format, eles, this.getServerContext());
		}
		this.vertices.put(layerId, eles.toArray(new GraphicElement[0]));
	}
	
	/**
	 * Clear all selection from the map
	 * 
	 * @throws Exception
	 */
	public void clearAllSelection() throws Exception {
		for (final Integer id : this.selections.keySet()){
			this.getLayerDescription(id).setSelectionFeatures(null);
		}
		this.selections.clear();
	}

	/**
	 * Save current edits
	 * 
	 * @throws Exception
	 */
	public void save() throws Exception{
		if (this.editWorkspace != null){
			this.editWorkspace.save();
			this.editWorkspace = null;
		}
	}
	
	/**
	 * Discard current edits
	 * 
	 * @throws Throwable
	 */
	public void discard() throws Throwable{
		if (this.editWorkspace != null){
			this.editWorkspace.discard();
			this.editWorkspace = null;
		}
	}
	
	/**
	 * Returns true if undo is possible
	 * 
	 * @return boolean
	 */
	public boolean hasUndo(){
		return this.editWorkspace == null ? false : this.editWorkspace.hasUndo();
	}
	
	/**
	 * Returns true if redo is possible
	 * 
	 * @return boolean
	 */
	public boolean hasRedo(){
		return this.editWorkspace == null ? false : this.editWorkspace.hasRedo();
	}
	
	/**
	 * Redo 
	 * 
	 * @throws Exception
	 */
	public void redo() throws Exception{
		if (this.editWorkspace != null){
			this.editWorkspace.redo();
		}
	}
	
	/**
	 * Undo
	 * 
	 * @throws Exception
	 */
	public void undo() throws Exception{
		if (this.editWorkspace != null){
			this.editWorkspace.undo();
		}
	}
	
	/**
	 * Return the SnapHandler
	 * 
	 * @return SnapHandler or null if there are no snap rules
	 * @throws Exception
	 */
	public SnapHandler getSnapHandler() throws Exception {
		SnapHandler handler = null;
		if (this.snapRules != null && this.snapRules.size() > 0){
			handler = new SnapHandler();
			Map<Integer, IFeatureLayer> featureLayers = this.getFeatureLayers();
			for (final Map.Entry<Integer, IFeatureLayer> me : featureLayers.entrySet()){
				final SnapRulesBean b = this.snapRules.get(me.getKey());
				if (b != null && b.isSnapEnabled()){
					handler.setSnapType(me.getValue(), b.getSnapType());
				}
			}
		}
		return handler;
	}
	
	/**
	 * Set the highlight color (only affects this AGS Resource)
	 * 
	 * @param c RgbColor
	 */
	public void setHighLightColor(final RgbColor c){
		if (this.resource != null && c != null){
			AGSMapFunctionality mapFunc = (AGSMapFunctionality)this.resource.getFunctionalities().get(ResourceBean.$strings[0]);
			mapFunc.getMapDescription().setSelectionColor(c);
		}
	}
	
}
