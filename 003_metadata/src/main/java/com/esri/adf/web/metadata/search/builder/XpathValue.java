/*
 * Abstract XPath atom that compares an element tag or attribute with a number under an
 * MDSearchBuilder operator code. The constructor used fixes isDouble, and only the matching value
 * field is filled.
 */
package com.esri.adf.web.metadata.search.builder;

import com.esri.adf.web.metadata.MDSearchBuilder;

public abstract class XpathValue implements BuilderAtom {
  public String tag = null;
  public double doubleValue = 0;
  public long   longValue   = 0;
  public final boolean isDouble;
  public int operator = MDSearchBuilder.OPERATOR_UNKNOWN;
  public String attribute = null;

  public XpathValue(final String tag, final double value, final int operator, final String attribute) {
    this.tag = tag;
    this.doubleValue = value;
    this.operator = operator;
    this.attribute = attribute;
    this.isDouble = true;
  }

  public XpathValue(final String tag, final long value, final int operator, final String attribute) {
    this.tag = tag;
    this.longValue = value;
    this.operator = operator;
    this.attribute = attribute;
    this.isDouble = false;
  }

  public int getType()        { return BuilderAtom.TYPE_XPATH; }
  /**
   * Reads the field that isDouble selects. For example, the long constructor with 42 gives "42",
   * and the double constructor with 42 gives "42.0".
   */
  public String valueToString() {
    if (isDouble) {
      return Double.toString(doubleValue);
    } 
    return Long.toString(longValue);
  }
}
