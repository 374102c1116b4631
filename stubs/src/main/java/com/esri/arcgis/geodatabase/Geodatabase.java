// Stand-in for the GIS server's geodatabase: the shared in-memory store, seeded from a data file.
package com.esri.arcgis.geodatabase;

import com.esri.arcgis.geometry.ISpatialReference;
import com.esri.arcgis.geometry.ProjectedCoordinateSystem;
import com.esri.arcgis.geometry.esriGeometryType;
import com.esri.arcgis.interop.AutomationException;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import org.locationtech.jts.io.WKTReader;

/**
 * One geodatabase: feature classes (schema), versions (each a full set of tables; rows are
 * immutable arrays: OID, shape as a JTS geometry, attribute values) and maps (named lists of
 * layers). Loaded once per data file; every access holds the lock of this object.
 */
public final class Geodatabase {
  private static final Map<String, Geodatabase> OPEN = new HashMap<>();

  final String name;
  ISpatialReference spatialReference;
  final Map<String, ClassDef> classes = new LinkedHashMap<>();
  /** version name → parent name (null for the default version). */
  final Map<String, String> versions = new LinkedHashMap<>();
  String defaultVersion;
  /** version → class → rows by OID. */
  final Map<String, Map<String, TreeMap<Integer, Object[]>>> data = new HashMap<>();
  /** map name → {layer name, class name} in drawing order (index = layer id). */
  final Map<String, List<String[]>> maps = new LinkedHashMap<>();

  static final class ClassDef {
    final String name;
    final int shapeType;
    final boolean versioned;
    final Fields fields = new Fields();
    int nextOid = 1;

    ClassDef(String name, int shapeType, boolean versioned) {
      this.name = name;
      this.shapeType = shapeType;
      this.versioned = versioned;
    }
  }

  private Geodatabase(String name) {
    this.name = name;
  }

  /** The geodatabase of the data file at that class-path resource, loaded on first use. */
  public static Geodatabase open(String resource) throws IOException {
    synchronized (OPEN) {
      Geodatabase g = OPEN.get(resource);
      if (g == null) {
        InputStream in = Geodatabase.class.getClassLoader().getResourceAsStream(resource);
        if (in == null) {
          throw new AutomationException(5, "no data file " + resource);
        }
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
          g = load(r);
        }
        OPEN.put(resource, g);
      }
      return g;
    }
  }

  /** Names of the maps. */
  public synchronized List<String> getMapNames() {
    return new ArrayList<>(maps.keySet());
  }

  /** {layer name, class name} of each layer of the map. */
  public synchronized List<String[]> getLayers(String map) {
    return maps.get(map);
  }

  /** A new connection to the default version (its own edit sessions). */
  public Workspace connect() {
    return new Workspace(this, defaultVersion, new HashMap<>());
  }

  private static Geodatabase load(BufferedReader r) throws IOException {
    Geodatabase g = null;
    ClassDef current = null;
    String currentMap = null;
    WKTReader wkt = new WKTReader();
    String line;
    int n = 0;
    while ((line = r.readLine()) != null) {
      n++;
      line = line.trim();
      if (line.isEmpty() || line.startsWith("#")) {
        continue;
      }
      String[] w = line.split("\\s+", 2);
      String rest = w.length > 1 ? w[1].trim() : "";
      String[] a = rest.split("\\s+");
      try {
        switch (w[0]) {
          case "workspace":
            g = new Geodatabase(rest);
            break;
          case "spatialreference":
            g.spatialReference = new ProjectedCoordinateSystem(Integer.parseInt(a[0]),
                rest.substring(a[0].length()).trim());
            break;
          case "version":
            g.versions.put(a[0], a.length > 1 ? a[1] : null);
            if (a.length == 1) {
              g.defaultVersion = a[0];
              g.data.put(a[0], new HashMap<>());
            }
            break;
          case "featureclass":
            current = new ClassDef(a[0], shapeType(a[1]), a.length > 2 && a[2].equals("versioned"));
            current.fields.addField(new Field("OBJECTID", "OBJECTID", esriFieldType.esriFieldTypeOID, 4, false, false));
            current.fields.addField(new Field("SHAPE", "SHAPE", esriFieldType.esriFieldTypeGeometry, 0, true, true));
            g.classes.put(current.name, current);
            g.data.get(g.defaultVersion).put(current.name, new TreeMap<>());
            break;
          case "field":
            int type = fieldType(a[1]);
            current.fields.addField(new Field(a[0], a[0], type,
                a.length > 2 ? Integer.parseInt(a[2]) : type == esriFieldType.esriFieldTypeString ? 50 : 0, true, true));
            break;
          case "feature":
            String[] v = rest.split("\\|", -1);
            Object[] row = new Object[current.fields.getFieldCount()];
            row[0] = current.nextOid++;
            row[1] = wkt.read(v[0].trim());
            for (int i = 2; i < row.length; i++) {
              String s = i - 1 < v.length ? v[i - 1].trim() : "";
              row[i] = s.isEmpty() ? null : parse(current.fields.getField(i).getType(), s);
            }
            g.data.get(g.defaultVersion).get(current.name).put((Integer) row[0], row);
            break;
          case "map":
            currentMap = rest;
            g.maps.put(rest, new ArrayList<>());
            break;
          case "layer":
            g.maps.get(currentMap).add(new String[] {rest.substring(a[0].length()).trim(), a[0]});
            break;
          default:
            throw new IllegalArgumentException(w[0]);
        }
      } catch (Exception e) {
        throw new AutomationException(6, "data file line " + n + ": " + line, e);
      }
    }
    // child versions start as copies of their parents (rows are shared: they never change)
    for (Map.Entry<String, String> v : g.versions.entrySet()) {
      if (v.getValue() != null) {
        Map<String, TreeMap<Integer, Object[]>> copy = new HashMap<>();
        for (Map.Entry<String, TreeMap<Integer, Object[]>> t : g.data.get(v.getValue()).entrySet()) {
          copy.put(t.getKey(), new TreeMap<>(t.getValue()));
        }
        g.data.put(v.getKey(), copy);
      }
    }
    return g;
  }

  private static int shapeType(String s) {
    switch (s) {
      case "point":
        return esriGeometryType.esriGeometryPoint;
      case "polyline":
        return esriGeometryType.esriGeometryPolyline;
      case "polygon":
        return esriGeometryType.esriGeometryPolygon;
      default:
        throw new IllegalArgumentException(s);
    }
  }

  private static int fieldType(String s) {
    switch (s) {
      case "string":
        return esriFieldType.esriFieldTypeString;
      case "integer":
        return esriFieldType.esriFieldTypeInteger;
      case "double":
        return esriFieldType.esriFieldTypeDouble;
      case "date":
        return esriFieldType.esriFieldTypeDate;
      default:
        throw new IllegalArgumentException(s);
    }
  }

  /** A text value of the data file (dates yyyy-MM-dd) as a value of that field type. */
  static Object parse(int type, String s) throws ParseException {
    switch (type) {
      case esriFieldType.esriFieldTypeInteger:
      case esriFieldType.esriFieldTypeSmallInteger:
        return Integer.valueOf(s);
      case esriFieldType.esriFieldTypeDouble:
      case esriFieldType.esriFieldTypeSingle:
        return Double.valueOf(s);
      case esriFieldType.esriFieldTypeDate:
        return new SimpleDateFormat("yyyy-MM-dd").parse(s);
      default:
        return s;
    }
  }
}
