// Stand-in for the GIS server client library: field type codes.
package com.esri.arcgis.geodatabase;

public interface esriFieldType {
  int esriFieldTypeSmallInteger = 0;
  int esriFieldTypeInteger = 1;
  int esriFieldTypeSingle = 2;
  int esriFieldTypeDouble = 3;
  int esriFieldTypeString = 4;
  int esriFieldTypeDate = 5;
  int esriFieldTypeOID = 6;
  int esriFieldTypeGeometry = 7;
  int esriFieldTypeBlob = 8;
  int esriFieldTypeRaster = 9;
  int esriFieldTypeGUID = 10;
  int esriFieldTypeGlobalID = 11;
  int esriFieldTypeXML = 12;
}
