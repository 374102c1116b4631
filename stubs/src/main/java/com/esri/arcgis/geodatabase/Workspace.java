// Stand-in for the GIS server client library: a workspace seen through one version, with its edit session.
package com.esri.arcgis.geodatabase;

import com.esri.arcgis.interop.AutomationException;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * One version of a geodatabase as one connection sees it (the same object per version name within
 * a connection). Outside an edit session reads and writes go to the version's tables; inside one
 * they go to the session's copy, written into the version by stopEditing(true) (only the rows the
 * session changed, so other connections' saved edits stay).
 */
public class Workspace implements IWorkspace, IFeatureWorkspace, IWorkspaceEdit, IVersion, IVersionInfo {
  final Geodatabase gdb;
  private final String version;
  private final Map<String, Workspace> connection;
  private final Map<String, FeatureClass> opened = new HashMap<>();

  private Map<String, TreeMap<Integer, Object[]>> session;
  private Map<String, TreeMap<Integer, Object[]>> start;
  private Map<String, TreeMap<Integer, Object[]>> operationStart;
  private final Deque<Map<String, TreeMap<Integer, Object[]>>> undos = new ArrayDeque<>();
  private final Deque<Map<String, TreeMap<Integer, Object[]>>> redos = new ArrayDeque<>();

  Workspace(Geodatabase gdb, String version, Map<String, Workspace> connection) {
    this.gdb = gdb;
    this.version = version;
    this.connection = connection;
    connection.put(version, this);
  }

  /** The workspace of that version on the same connection, null when the version does not exist. */
  Workspace version(String name) {
    synchronized (gdb) {
      String found = null;
      for (String v : gdb.versions.keySet()) {
        if (v.equals(name) || found == null && v.equalsIgnoreCase(name)) {
          found = v;
        }
      }
      if (found == null) {
        return null;
      }
      Workspace w = connection.get(found);
      return w != null ? w : new Workspace(gdb, found, connection);
    }
  }

  Workspace defaultVersion() {
    return version(gdb.defaultVersion);
  }

  /** Rows of a class as this workspace sees them; callers hold the lock of gdb. */
  TreeMap<Integer, Object[]> table(String cls) {
    return (session != null ? session : gdb.data.get(version)).get(cls);
  }

  @Override
  public String getPathName() {
    return gdb.name;
  }

  @Override
  public String[] getDatasetNames() {
    synchronized (gdb) {
      return gdb.classes.keySet().toArray(new String[0]);
    }
  }

  @Override
  public synchronized IFeatureClass openFeatureClass(String name) throws IOException {
    FeatureClass fc = opened.get(name);
    if (fc == null) {
      Geodatabase.ClassDef def;
      synchronized (gdb) {
        def = gdb.classes.get(name);
      }
      if (def == null) {
        throw new AutomationException(7, "no feature class " + name);
      }
      fc = new FeatureClass(this, def);
      opened.put(name, fc);
    }
    return fc;
  }

  @Override
  public String getVersionName() {
    return version;
  }

  @Override
  public IVersionInfo getVersionInfo() {
    return this;
  }

  @Override
  public String getParentName() {
    synchronized (gdb) {
      return gdb.versions.get(version);
    }
  }

  private static Map<String, TreeMap<Integer, Object[]>> copy(Map<String, TreeMap<Integer, Object[]>> tables) {
    Map<String, TreeMap<Integer, Object[]>> c = new HashMap<>();
    for (Map.Entry<String, TreeMap<Integer, Object[]>> e : tables.entrySet()) {
      c.put(e.getKey(), new TreeMap<>(e.getValue()));
    }
    return c;
  }

  private void needSession() throws AutomationException {
    if (session == null) {
      throw new AutomationException(8, "not editing");
    }
  }

  @Override
  public void startEditing(boolean withUndoRedo) throws IOException {
    synchronized (gdb) {
      if (session != null) {
        throw new AutomationException(9, "already editing");
      }
      // withUndoRedo is ignored, so every session keeps undo and redo stacks. In the library,
      // false leaves the session without undo and redo.
      start = copy(gdb.data.get(version));
      session = copy(start);
      undos.clear();
      redos.clear();
      operationStart = null;
    }
  }

  @Override
  public void stopEditing(boolean saveEdits) throws IOException {
    synchronized (gdb) {
      needSession();
      // Saving copies this session's changed rows over the version with no conflict check. The
      // library's stopEditing on a versioned workspace instead fails when the version was changed
      // by another save meanwhile, and the caller must reconcile first.
      if (saveEdits) {
        Map<String, TreeMap<Integer, Object[]>> target = gdb.data.get(version);
        for (Map.Entry<String, TreeMap<Integer, Object[]>> e : session.entrySet()) {
          TreeMap<Integer, Object[]> before = start.get(e.getKey());
          TreeMap<Integer, Object[]> rows = target.get(e.getKey());
          for (Integer oid : before.keySet()) {
            if (!e.getValue().containsKey(oid)) {
              rows.remove(oid);
            }
          }
          for (Map.Entry<Integer, Object[]> row : e.getValue().entrySet()) {
            if (before.get(row.getKey()) != row.getValue()) {
              rows.put(row.getKey(), row.getValue());
            }
          }
        }
      }
      session = null;
      start = null;
      operationStart = null;
      undos.clear();
      redos.clear();
    }
  }

  @Override
  public boolean isBeingEdited() {
    synchronized (gdb) {
      return session != null;
    }
  }

  @Override
  public void startEditOperation() throws IOException {
    synchronized (gdb) {
      needSession();
      if (operationStart != null) {
        throw new AutomationException(10, "edit operation already started");
      }
      operationStart = copy(session);
    }
  }

  @Override
  public void stopEditOperation() throws IOException {
    synchronized (gdb) {
      needSession();
      if (operationStart == null) {
        throw new AutomationException(11, "no edit operation");
      }
      undos.push(operationStart);
      redos.clear();
      operationStart = null;
    }
  }

  @Override
  public void abortEditOperation() throws IOException {
    synchronized (gdb) {
      needSession();
      if (operationStart == null) {
        throw new AutomationException(11, "no edit operation");
      }
      session = operationStart;
      operationStart = null;
    }
  }

  @Override
  public void undoEditOperation() throws IOException {
    synchronized (gdb) {
      needSession();
      if (undos.isEmpty()) {
        throw new AutomationException(12, "nothing to undo");
      }
      redos.push(session);
      session = undos.pop();
    }
  }

  @Override
  public void redoEditOperation() throws IOException {
    synchronized (gdb) {
      needSession();
      if (redos.isEmpty()) {
        throw new AutomationException(13, "nothing to redo");
      }
      undos.push(session);
      session = redos.pop();
    }
  }

  @Override
  public boolean hasUndos() {
    synchronized (gdb) {
      return session != null && !undos.isEmpty();
    }
  }

  @Override
  public boolean hasRedos() {
    synchronized (gdb) {
      return session != null && !redos.isEmpty();
    }
  }

  @Override
  public boolean hasEdits() {
    synchronized (gdb) {
      if (session == null) {
        return false;
      }
      for (Map.Entry<String, TreeMap<Integer, Object[]>> e : session.entrySet()) {
        TreeMap<Integer, Object[]> before = start.get(e.getKey());
        if (before.size() != e.getValue().size()) {
          return true;
        }
        for (Map.Entry<Integer, Object[]> row : e.getValue().entrySet()) {
          if (before.get(row.getKey()) != row.getValue()) {
            return true;
          }
        }
      }
      return false;
    }
  }
}
