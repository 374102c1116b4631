/*
 * Abstract XPath atom that carries an element tag, a phrase to match and an attribute name;
 * subclasses supply write().
 */
package com.esri.adf.web.metadata.search.builder;

public abstract class XpathText implements BuilderAtom {
  public String tag = null;
  public String phrase = null;
  public String attribute = null;

  public XpathText(final String tag, final String phrase, final String attribute) {
    this.tag       = tag;
    this.phrase    = phrase;
    this.attribute = attribute;
  }

  public int getType() { return BuilderAtom.TYPE_XPATH; }
}
