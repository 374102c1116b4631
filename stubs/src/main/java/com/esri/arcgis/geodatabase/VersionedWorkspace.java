// Stand-in for the GIS server client library: the versions of a workspace.
package com.esri.arcgis.geodatabase;

import com.esri.arcgis.interop.AutomationException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VersionedWorkspace {
  private final Workspace workspace;

  public VersionedWorkspace(IWorkspace workspace) throws IOException {
    if (!(workspace instanceof Workspace)) {
      throw new AutomationException(14, "not a workspace of this server: " + workspace);
    }
    this.workspace = (Workspace) workspace;
  }

  /** True when the dataset of that name is registered as versioned (false for names of other workspaces). */
  public boolean isRegisteredAsVersioned(IName name) {
    if (!(name instanceof DatasetName) || !((DatasetName) name).getWorkspaceName().equals(workspace.getPathName())) {
      return false;
    }
    synchronized (workspace.gdb) {
      Geodatabase.ClassDef def = workspace.gdb.classes.get(((DatasetName) name).getName());
      return def != null && def.versioned;
    }
  }

  /** The version of that name (exact, else ignoring case) on this connection; null when there is none. */
  public IVersion findVersion(String name) {
    return name == null ? null : workspace.version(name);
  }

  public IVersion getDefaultVersion() {
    return workspace.defaultVersion();
  }

  /** All versions, the default version first. */
  public IEnumVersionInfo getVersions() {
    List<IVersionInfo> all = new ArrayList<>();
    synchronized (workspace.gdb) {
      for (String v : workspace.gdb.versions.keySet()) {
        all.add(workspace.version(v));
      }
    }
    Iterator<IVersionInfo> it = all.iterator();
    return () -> it.hasNext() ? it.next() : null;
  }
}
