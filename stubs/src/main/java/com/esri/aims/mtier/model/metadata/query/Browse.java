// Stand-in for the metadata server client library: finding the root folder of a service.
package com.esri.aims.mtier.model.metadata.query;

import com.esri.aims.mtier.io.ConnectionProxy;
import com.esri.aims.mtier.model.metadata.Dataset;

import java.io.InputStream;
import java.io.Serializable;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Browse implements Serializable {
  private static final long serialVersionUID = 1L;

  static final String REQUEST =
      "<ARCXML version=\"1.1\"><REQUEST><GET_METADATA><GET_ROOT_FOLDER/></GET_METADATA></REQUEST></ARCXML>";

  private ConnectionProxy connection;

  public void setConnectionProxy(ConnectionProxy connection) {
    this.connection = connection;
  }

  /** Asks the service for its root folder; null when the reply names none. */
  public Dataset getRootDataset() throws Exception {
    try (InputStream in = connection.sendGetStream(REQUEST)) {
      NodeList found = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
          .getElementsByTagName("METADATA_DATASET");
      return 0 == found.getLength() ? null : new Dataset(((Element) found.item(0)).getAttribute("docid"));
    }
  }
}
