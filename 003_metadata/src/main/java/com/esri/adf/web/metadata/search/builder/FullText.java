/*
 * Abstract full-text atom that holds a phrase and whether its words are joined by AND; subclasses
 * supply write().
 */
package com.esri.adf.web.metadata.search.builder;

public abstract class FullText implements BuilderAtom {
  public String phrase = null;
  public boolean isAnd = true;

  public FullText(final String phrase, final boolean isAnd) {
    this.phrase = phrase;
    this.isAnd  = isAnd;
  }

  public int getType() { return BuilderAtom.TYPE_TEXT; }
}
