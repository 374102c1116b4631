// Stand-in for the GIS server client library: field class.
package com.esri.arcgis.geodatabase;

import java.io.Serializable;

public class Field implements IField, Serializable {
  private static final long serialVersionUID = 1L;
  private final String name;
  private final String aliasName;
  private final int type;
  private final int length;
  private final boolean editable;
  private final boolean nullable;

  /**
   * All values are fixed here; the library's Field starts empty and is set through IFieldEdit.
   */
  public Field(String name, String aliasName, int type, int length, boolean editable, boolean nullable) {
    this.name = name;
    this.aliasName = aliasName;
    this.type = type;
    this.length = length;
    this.editable = editable;
    this.nullable = nullable;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public String getAliasName() {
    return aliasName;
  }

  @Override
  public int getType() {
    return type;
  }

  @Override
  public int getLength() {
    return length;
  }

  @Override
  public boolean isEditable() {
    return editable;
  }

  @Override
  public boolean isNullable() {
    return nullable;
  }
}
