// Stand-in for the GIS server client library: edit sessions and undoable edit operations on a workspace.
package com.esri.arcgis.geodatabase;

import java.io.IOException;

public interface IWorkspaceEdit {
  /** Starts an edit session: stores and deletes made through this workspace are kept apart until stopEditing. */
  void startEditing(boolean withUndoRedo) throws IOException;
  /** Ends the session, writing its edits into the version (saveEdits) or dropping them. */
  void stopEditing(boolean saveEdits) throws IOException;
  boolean isBeingEdited() throws IOException;
  void startEditOperation() throws IOException;
  void stopEditOperation() throws IOException;
  /** Undoes the edits of the operation in progress and ends it. */
  void abortEditOperation() throws IOException;
  void undoEditOperation() throws IOException;
  void redoEditOperation() throws IOException;
  boolean hasUndos() throws IOException;
  boolean hasRedos() throws IOException;
  /** True when the session holds edits not yet saved. */
  boolean hasEdits() throws IOException;
}
