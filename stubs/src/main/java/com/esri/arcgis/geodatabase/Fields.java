// Stand-in for the GIS server client library: field list class.
package com.esri.arcgis.geodatabase;

import com.esri.arcgis.interop.AutomationException;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Fields implements IFields, Serializable {
  private static final long serialVersionUID = 1L;
  private final List<Field> fields = new ArrayList<>();

  public void addField(Field f) {
    fields.add(f);
  }

  @Override
  public int getFieldCount() {
    return fields.size();
  }

  @Override
  public IField getField(int index) throws IOException {
    if (index < 0 || index >= fields.size()) {
      throw new AutomationException(4, "no field " + index);
    }
    return fields.get(index);
  }

  @Override
  public int findField(String name) {
    for (int i = 0; i < fields.size(); i++) {
      if (fields.get(i).getName().equalsIgnoreCase(name)) {
        return i;
      }
    }
    return -1;
  }
}
