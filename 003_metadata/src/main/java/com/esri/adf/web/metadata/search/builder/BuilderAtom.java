/*
 * Common type for search-builder pieces; getType() returns one of the TYPE_ constants, and write()
 * emits the piece.
 */
package com.esri.adf.web.metadata.search.builder;

public interface BuilderAtom {
  public final static int TYPE_XPATH    = 1;
  public final static int TYPE_TEXT     = 2;
  public final static int TYPE_CATEGORY = 3;
  public final static int TYPE_UNKNOWN  = -1;
  public final static int TYPE_COMPOSITE = 4;

  public int  getType();
  public void write();
}
