// Stand-in for the metadata server client library: a folder or document of the server, by its id.
package com.esri.aims.mtier.model.metadata;

import java.io.Serializable;

public class Dataset implements Serializable {
  private static final long serialVersionUID = 1L;

  private final String docID;

  public Dataset(String docID) {
    this.docID = docID;
  }

  public String getDocID() {
    return docID;
  }
}
