// Stand-in for the web framework's map tool run on a MapEvent by the map control.
package com.esri.adf.web.faces.event;

import java.io.Serializable;

public interface MapToolAction extends Serializable {
  void execute(MapEvent event) throws Exception;
}
