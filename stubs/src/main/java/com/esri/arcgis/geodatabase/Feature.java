// Stand-in for the GIS server client library: a feature read or created through a feature class.
package com.esri.arcgis.geodatabase;

import com.esri.arcgis.geometry.IGeometry;
import com.esri.arcgis.geometry.Shape;
import com.esri.arcgis.interop.AutomationException;
import java.io.IOException;
import java.util.Date;
import org.locationtech.jts.geom.Geometry;

public class Feature implements IFeature {
  private final FeatureClass featureClass;
  private final int oid;
  private final Object[] values;
  private IGeometry shape;

  Feature(FeatureClass featureClass, int oid, Object[] row) {
    this.featureClass = featureClass;
    this.oid = oid;
    this.values = row.clone();
    this.values[0] = oid;
    Geometry g = (Geometry) row[1];
    this.shape = g == null ? null : Shape.fromJts(g, featureClass.getSpatialReference());
    this.values[1] = null;
  }

  @Override
  public int getOID() {
    return oid;
  }

  @Override
  public IFields getFields() {
    return featureClass.getFields();
  }

  @Override
  public IFeatureClass getFeatureClass() {
    return featureClass;
  }

  @Override
  public Object getValue(int index) throws IOException {
    featureClass.def.fields.getField(index);
    // This stub takes index 0 as the object id and index 1 as the shape in every class; in
    // ArcObjects those fields sit at whatever indexes the class's fields give them.
    if (index == 1) {
      return getShapeCopy();
    }
    Object v = values[index];
    return v instanceof Date ? new Date(((Date) v).getTime()) : v;
  }

  @Override
  public void setValue(int index, Object value) throws IOException {
    IField f = featureClass.def.fields.getField(index);
    if (!f.isEditable()) {
      throw new AutomationException(16, "field not editable: " + f.getName());
    }
    if (index == 1) {
      setShapeByRef((IGeometry) value);
      return;
    }
    values[index] = convert(f, value);
  }

  private static Object convert(IField f, Object v) throws IOException {
    if (v == null) {
      return null;
    }
    try {
      switch (f.getType()) {
        case esriFieldType.esriFieldTypeInteger:
        case esriFieldType.esriFieldTypeSmallInteger:
          return v instanceof Number ? Integer.valueOf(((Number) v).intValue()) : Integer.valueOf(v.toString().trim());
        case esriFieldType.esriFieldTypeDouble:
        case esriFieldType.esriFieldTypeSingle:
          return v instanceof Number ? Double.valueOf(((Number) v).doubleValue()) : Double.valueOf(v.toString().trim());
        case esriFieldType.esriFieldTypeDate:
          if (v instanceof Date) {
            return new Date(((Date) v).getTime());
          }
          throw new IllegalArgumentException("not a date: " + v);
        default:
          String s = v.toString();
          if (f.getLength() > 0 && s.length() > f.getLength()) {
            throw new IllegalArgumentException("longer than " + f.getLength() + ": " + s);
          }
          return s;
      }
    } catch (IllegalArgumentException e) {
      throw new AutomationException(17, f.getName() + ": " + e.getMessage(), e);
    }
  }

  @Override
  public IGeometry getShapeCopy() throws IOException {
    return shape == null ? null : Shape.fromJts(Shape.jts(shape), shape.getSpatialReference());
  }

  @Override
  public IGeometry getShape() {
    return shape;
  }

  @Override
  public void setShapeByRef(IGeometry shape) {
    this.shape = shape;
  }

  @Override
  public void store() throws IOException {
    Object[] row = values.clone();
    row[1] = shape == null ? null : Shape.jts(shape);
    if (row[1] != null && Shape.fromJts((Geometry) row[1], null).getGeometryType() != featureClass.def.shapeType) {
      throw new AutomationException(18, "shape of another type than " + featureClass.def.name + "'s");
    }
    synchronized (featureClass.workspace.gdb) {
      featureClass.workspace.table(featureClass.def.name).put(oid, row);
    }
  }

  @Override
  public void delete() {
    synchronized (featureClass.workspace.gdb) {
      featureClass.workspace.table(featureClass.def.name).remove(oid);
    }
  }
}
