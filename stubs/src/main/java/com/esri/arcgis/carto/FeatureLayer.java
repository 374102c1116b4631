// Stand-in for the GIS server client library: feature layer class.
package com.esri.arcgis.carto;

import com.esri.arcgis.geodatabase.IDataset;
import com.esri.arcgis.geodatabase.IFeatureClass;
import com.esri.arcgis.geodatabase.IGeoDataset;
import com.esri.arcgis.geodatabase.IName;
import com.esri.arcgis.geodatabase.IWorkspace;
import com.esri.arcgis.geometry.IEnvelope;
import com.esri.arcgis.geometry.ISpatialReference;
import java.io.IOException;

public class FeatureLayer implements IFeatureLayer, IDataset, IGeoDataset {
  private final String name;
  private IFeatureClass featureClass;

  public FeatureLayer(String name, IFeatureClass featureClass) {
    this.name = name;
    this.featureClass = featureClass;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public IFeatureClass getFeatureClass() {
    return featureClass;
  }

  @Override
  public void setFeatureClass(IFeatureClass featureClass) {
    this.featureClass = featureClass;
  }

  @Override
  public IName getFullName() throws IOException {
    return ((IDataset) featureClass).getFullName();
  }

  @Override
  public IWorkspace getWorkspace() throws IOException {
    return ((IDataset) featureClass).getWorkspace();
  }

  @Override
  public ISpatialReference getSpatialReference() throws IOException {
    return ((IGeoDataset) featureClass).getSpatialReference();
  }

  @Override
  public IEnvelope getExtent() throws IOException {
    return ((IGeoDataset) featureClass).getExtent();
  }
}
