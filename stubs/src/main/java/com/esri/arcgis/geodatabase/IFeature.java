// Stand-in for the GIS server client library: a feature (row with a shape) of a feature class.
package com.esri.arcgis.geodatabase;

import java.io.IOException;
import com.esri.arcgis.geometry.IGeometry;

public interface IFeature {
  /** Object id, assigned at creation; still answered after delete(). */
  int getOID() throws IOException;
  IFields getFields() throws IOException;
  /** Value of field index: Integer, Double, String, java.util.Date, the OID, a shape copy for the shape field, or null. */
  Object getValue(int index) throws IOException;
  /** Sets field index (numbers and text are converted to the field type); kept by store(). */
  void setValue(int index, Object value) throws IOException;
  /** A copy of the shape, null when none. */
  IGeometry getShapeCopy() throws IOException;
  /** The shape object of this feature: changes made to it are kept by store(). */
  IGeometry getShape() throws IOException;
  void setShapeByRef(IGeometry shape) throws IOException;
  /** Writes the feature (new or changed) to the workspace the feature class was opened from. */
  void store() throws IOException;
  /** Removes the feature from that workspace. */
  void delete() throws IOException;
  IFeatureClass getFeatureClass() throws IOException;
}
