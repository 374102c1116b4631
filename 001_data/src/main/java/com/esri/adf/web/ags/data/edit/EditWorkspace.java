package com.esri.adf.web.ags.data.edit;

import com.esri.adf.web.ags.data.edit.event.FeatureRemovedEvent;
import com.esri.adf.web.ags.data.edit.event.PostActionEvent;
import com.esri.adf.web.ags.data.edit.event.PreActionEvent;
import com.esri.adf.web.ags.data.edit.event.PreFeatureStoreEvent;
import com.esri.arcgis.carto.IFeatureLayer;
import com.esri.arcgis.geodatabase.IDataset;
import com.esri.arcgis.geodatabase.IVersion;
import com.esri.arcgis.geodatabase.IWorkspace;
import com.esri.arcgis.geodatabase.IWorkspaceEdit;
import com.esri.arcgis.geodatabase.VersionedWorkspace;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * <code>EditWorkspace</code> is an edit session on the workspace of a feature layer, on the version
 * the layer is pointed at: each action performed is one edit operation that can be undone and redone,
 * and the session ends by saving or discarding its edits.
 */
public class EditWorkspace {
	private static final Logger log = Logger.getLogger(EditWorkspace.class.getName());

	private final IWorkspaceEdit workspaceEdit;
	private final boolean pooled;
	private final boolean childWin;
	private final boolean columnLevel;
	private final List<ActionEventListener> listeners = new ArrayList<ActionEventListener>();

	/**
	 * Starts (or joins) the edit session of the layer's workspace.
	 * @param versionName the version the layer is on, null for the default version
	 * @throws Exception when the version does not exist
	 */
	public EditWorkspace(String versionName, boolean pooled, IFeatureLayer layer, String workspaceID,
			boolean childWin, boolean columnLevel) throws Exception {
		IWorkspace ws = ((IDataset) layer.getFeatureClass()).getWorkspace();
		if (versionName != null) {
			IVersion version = new VersionedWorkspace(ws).findVersion(versionName);
			if (version == null) {
				throw new IllegalArgumentException("no version " + versionName + " in " + ws.getPathName());
			}
			ws = (IWorkspace) version;
		}
		this.workspaceEdit = (IWorkspaceEdit) ws;
		this.pooled = pooled;
		this.childWin = childWin;
		this.columnLevel = columnLevel;
		if (!workspaceEdit.isBeingEdited()) {
			workspaceEdit.startEditing(true);
		}
		log.fine(ws.getPathName() + " " + versionName + " " + pooled + " " + workspaceID + " " + childWin + " " + columnLevel);
	}

	/**
	 * Performs the action as one edit operation, telling the listeners before and after. An action
	 * that edits nothing leaves no operation to undo; a failed one leaves no edit.
	 */
	public void perform(ActionContext ctxt, EditAction action) throws Exception {
		final boolean[] edited = { false };
		action.addEventListener(new ActionEventListener() {
			private static final long serialVersionUID = 1L;

			public void onEvent(EditEvent event) {
				edited[0] |= event instanceof PreFeatureStoreEvent || event instanceof FeatureRemovedEvent;
			}
		});
		fireEvent(new PreActionEvent(getClass().getCanonicalName(), action, ctxt));
		workspaceEdit.startEditOperation();
		try {
			action.action(ctxt);
		} catch (Exception e) {
			workspaceEdit.abortEditOperation();
			throw e;
		}
		if (edited[0]) {
			workspaceEdit.stopEditOperation();
		} else {
			workspaceEdit.abortEditOperation();
		}
		fireEvent(new PostActionEvent(getClass().getCanonicalName(), action, ctxt));
	}

	/** Ends the session keeping its edits. */
	public void save() throws Exception {
		workspaceEdit.stopEditing(true);
	}

	/** Ends the session dropping its edits. */
	public void discard() throws Exception {
		workspaceEdit.stopEditing(false);
	}

	public void undo() throws Exception {
		workspaceEdit.undoEditOperation();
	}

	public void redo() throws Exception {
		workspaceEdit.redoEditOperation();
	}

	public boolean hasEdits() {
		try {
			return workspaceEdit.hasEdits();
		} catch (IOException e) {
			return false;
		}
	}

	public boolean hasUndo() {
		try {
			return workspaceEdit.hasUndos();
		} catch (IOException e) {
			return false;
		}
	}

	public boolean hasRedo() {
		try {
			return workspaceEdit.hasRedos();
		} catch (IOException e) {
			return false;
		}
	}

	public void addEventListener(ActionEventListener listener) {
		listeners.add(listener);
	}

	private void fireEvent(EditEvent event) {
		for (ActionEventListener listener : listeners) {
			listener.onEvent(event);
		}
	}
}
