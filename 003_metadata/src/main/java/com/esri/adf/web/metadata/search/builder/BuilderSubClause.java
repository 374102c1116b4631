/*
 * Groups builder atoms into one composite clause and records whether they are joined by AND, along
 * with an optional clause type.
 */
package com.esri.adf.web.metadata.search.builder;

import java.util.Stack;

public class BuilderSubClause implements BuilderAtom {
  protected final Stack parts = new Stack();
  protected final boolean isAnd;
  protected int clauseType = BuilderAtom.TYPE_UNKNOWN;
    
  public BuilderSubClause(final boolean isAnd) {
    this.isAnd = isAnd;
  }

  public void add(final BuilderAtom element) {
    parts.add(element);
  }

  public void clear() {
    parts.clear();
  }

  public boolean isEmpty() {
    return parts.isEmpty();
  }
    
  public boolean isAnd() {
    return isAnd;
  }
    
  public int getType() { return BuilderAtom.TYPE_COMPOSITE; }
  /**
   * Atoms come off the stack in reverse of the order they were added. The clause is empty
   * afterwards, so a second write() emits nothing.
   */
  public void write() {
    while (!parts.isEmpty()) {
      final BuilderAtom atom = (BuilderAtom)parts.pop();
      atom.write();
    }

  }

  public int getClauseType() {
    return clauseType;
  }
  public void setClauseType(final int aClauseType) {
    clauseType = aClauseType;
  }

}
