// Stand-in for the GIS server client library: a feature class seen through one workspace (version).
package com.esri.arcgis.geodatabase;

import com.esri.arcgis.geometry.IEnvelope;
import com.esri.arcgis.geometry.ISpatialReference;
import com.esri.arcgis.geometry.Shape;
import com.esri.arcgis.interop.AutomationException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import org.locationtech.jts.geom.Geometry;

public class FeatureClass implements IFeatureClass, IDataset, IGeoDataset {
  final Workspace workspace;
  final Geodatabase.ClassDef def;

  FeatureClass(Workspace workspace, Geodatabase.ClassDef def) {
    this.workspace = workspace;
    this.def = def;
  }

  @Override
  public int getShapeType() {
    return def.shapeType;
  }

  @Override
  public IFields getFields() {
    return def.fields;
  }

  @Override
  public int findField(String name) {
    return def.fields.findField(name);
  }

  /**
   * This stub always answers OBJECTID, whatever the fields hold; in ArcObjects the name is that of
   * the class's own object id field, which can differ.
   */
  @Override
  public String getOIDFieldName() {
    return "OBJECTID";
  }

  /**
   * This stub always answers SHAPE; in ArcObjects the name is that of the class's own geometry
   * field, whose spelling can differ.
   */
  @Override
  public String getShapeFieldName() {
    return "SHAPE";
  }

  /**
   * This stub gives the class name as the alias; in ArcObjects the alias is its own property and
   * can differ from the name.
   */
  @Override
  public String getAliasName() {
    return def.name;
  }

  @Override
  public String getName() {
    return def.name;
  }

  @Override
  public IName getFullName() {
    return new DatasetName(workspace.getPathName(), def.name);
  }

  @Override
  public IWorkspace getWorkspace() {
    return workspace;
  }

  @Override
  public ISpatialReference getSpatialReference() {
    return workspace.gdb.spatialReference;
  }

  @Override
  public IEnvelope getExtent() {
    org.locationtech.jts.geom.Envelope e = new org.locationtech.jts.geom.Envelope();
    synchronized (workspace.gdb) {
      for (Object[] row : workspace.table(def.name).values()) {
        if (row[1] != null) {
          e.expandToInclude(((Geometry) row[1]).getEnvelopeInternal());
        }
      }
    }
    if (e.isNull()) {
      return null;
    }
    com.esri.arcgis.geometry.Envelope env = new com.esri.arcgis.geometry.Envelope();
    env.putCoords(e.getMinX(), e.getMinY(), e.getMaxX(), e.getMaxY());
    env.setSpatialReferenceByRef(getSpatialReference());
    return env;
  }

  @Override
  public IFeature createFeature() {
    synchronized (workspace.gdb) {
      return new Feature(this, def.nextOid++, new Object[def.fields.getFieldCount()]);
    }
  }

  @Override
  public IFeature getFeature(int oid) throws IOException {
    synchronized (workspace.gdb) {
      Object[] row = workspace.table(def.name).get(oid);
      if (row == null) {
        throw new AutomationException(15, "no feature " + oid + " in " + def.name);
      }
      return new Feature(this, oid, row);
    }
  }

  /**
   * The recycling flag is ignored here: each row gives a new Feature, whereas an ArcObjects
   * recycling cursor hands back one reused feature object on every fetch.
   */
  @Override
  public IFeatureCursor getFeatures(int[] oids, boolean recycling) {
    List<IFeature> found = new ArrayList<>();
    synchronized (workspace.gdb) {
      for (int oid : oids) {
        Object[] row = workspace.table(def.name).get(oid);
        if (row != null) {
          found.add(new Feature(this, oid, row));
        }
      }
    }
    return new FeatureCursor(found);
  }

  @Override
  public IFeatureCursor search(IQueryFilter filter, boolean recycling) throws IOException {
    Predicate<Object[]> test = filter == null ? r -> true : predicate(filter);
    List<IFeature> found = new ArrayList<>();
    synchronized (workspace.gdb) {
      for (Object[] row : workspace.table(def.name).values()) {
        if (test.test(row)) {
          found.add(new Feature(this, (Integer) row[0], row));
        }
      }
    }
    return new FeatureCursor(found);
  }

  @Override
  public int featureCount(IQueryFilter filter) throws IOException {
    int n = 0;
    IFeatureCursor c = search(filter, true);
    while (c.nextFeature() != null) {
      n++;
    }
    return n;
  }

  private Predicate<Object[]> predicate(IQueryFilter filter) throws IOException {
    Predicate<Object[]> where = WhereClause.parse(filter.getWhereClause(), def.fields);
    if (!(filter instanceof ISpatialFilter) || ((ISpatialFilter) filter).getGeometry() == null) {
      return where;
    }
    ISpatialFilter sf = (ISpatialFilter) filter;
    Geometry shape = Shape.jts(sf.getGeometry());
    int rel = sf.getSpatialRel();
    return row -> {
      Geometry g = (Geometry) row[1];
      if (g == null || !where.test(row)) {
        return false;
      }
      switch (rel) {
        case esriSpatialRelEnum.esriSpatialRelContains:
          return shape.contains(g);
        case esriSpatialRelEnum.esriSpatialRelWithin:
          return g.contains(shape);
        // Any other relation, such as touches, crosses or overlaps, is tested as plain
        // intersection in this stub, unlike ArcObjects, which tests each relation as named.
        default:
          return shape.intersects(g);
      }
    };
  }
}
