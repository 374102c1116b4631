// Stand-in for the web framework's editing task class of the GIS server (its package names a logger).
package com.esri.adf.web.ags.tasks;

public class EditingWorkspace {
}
