/*
 * Redirects category criteria from the search builder base class. A category registered as full
 * text becomes a full-text search on its text, and a category registered for xpaths expands into
 * an any-of group with one clause per configured xpath. Every other category goes to the base
 * class unchanged. The sets and lists are filled through the add methods or setters before a
 * build, and they persist because both reset methods do nothing.
 */
package com.esri.adf.web.metadata.util;

import com.esri.adf.web.metadata.MDCategory;
import com.esri.adf.web.metadata.MDPage;
import com.esri.adf.web.metadata.MDQueryFunctionality;
import com.esri.adf.web.metadata.MDSearchBuildable;
import com.esri.adf.web.metadata.data.AMDSearchBuilder;
import com.esri.adf.web.metadata.data.MDReturnables;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CategoryBuilderBean extends AMDSearchBuilder implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * Categories whose text is searched as full text. categoryText checks this set before
   * xpathCategoryList, so for text a category in both sets never reaches the xpaths.
   */
  private Set fullTextCategoryList;
  private Set xpathCategoryList;
  /**
   * Xpaths used for text values; xpathValueList holds those for numeric values. Because these are
   * lists, a duplicate entry adds a duplicate clause.
   */
  private List xpathTextList;
  private List xpathValueList;

  public CategoryBuilderBean() {
    this.fullTextCategoryList = new HashSet();
    this.xpathCategoryList = new HashSet();
    this.xpathTextList = new ArrayList();
    this.xpathValueList = new ArrayList();
  }

  public void reset() {
    // don't reset anything
  }

  public void reset(MDQueryFunctionality queryFunctionality, MDPage md_page, MDSearchBuildable md_searchBuildable, MDReturnables md_returnables) {
    // don't reset anything
  }

  @Override
  public void endBuild() {
    // Forwards the end of the build only to the child builder, and only when one is set.
    if (null != childBuilder)
      childBuilder.endBuild();
  }

  @Override
  public void categoryValue(MDCategory category, double value, int op) {
    if (xpathCategoryList.contains(category)) {
      // An xpath category with an empty xpathValueList adds nothing at all, neither a group nor a
      // base-class clause.
      if (0 < xpathValueList.size()) {
        super.startAny();
        // Example: with xpaths "a" and "b" and value 5, this emits any(a op 5, b op 5), so either
        // path can satisfy the clause.
        for (int i = 0; i < xpathValueList.size(); i++) {
          super.xpathValue((String) xpathValueList.get(i), value, op, null);
        }
        super.endAny();
      }
    } else {
      super.categoryValue(category, value, op);
    }
  }

  @Override
  public void categoryValue(MDCategory category, long value, int op) {
    if (xpathCategoryList.contains(category)) {
      if (0 < xpathValueList.size()) {
        super.startAny();
        for (int i = 0; i < xpathValueList.size(); i++) {
          super.xpathValue((String) xpathValueList.get(i), value, op, null);
        }
        super.endAny();
      }
    } else {
      super.categoryValue(category, value, op);
    }
  }

  @Override
  public void categoryText(MDCategory category, String value) {
    // Only the text path consults the full-text set; a numeric value for such a category falls
    // through to the base class.
    if (fullTextCategoryList.contains(category)) {
      super.fullText(value, true);
    } else if (xpathCategoryList.contains(category)) {
      if (0 < xpathTextList.size()) {
        super.startAny();
        for (int i = 0; i < xpathTextList.size(); i++) {
          super.xpathText((String) xpathTextList.get(i), value, null);
        }
        super.endAny();
      }
    } else
      super.categoryText(category, value);
  }

  /**
   * Getters return the live collections, so adding through them changes matching just as the add
   * methods do.
   */
  public Set getFullTextCategoryList() {
    return fullTextCategoryList;
  }

  public Set getXpathCategoryList() {
    return xpathCategoryList;
  }

  public List getXpathTextList() {
    return xpathTextList;
  }

  public void setXpathCategoryList(Set value) {
    this.xpathCategoryList = value;
  }

  public void setFullTextCategoryList(Set value) {
    this.fullTextCategoryList = value;
  }

  public void setXpathTextList(List value) {
    this.xpathTextList = value;
  }

  public List getXpathValueList() {
    return xpathValueList;
  }

  public void setXpathValueList(List value) {
    this.xpathValueList = value;
  }

  public void addXpathValue(String xpath) {
    this.xpathValueList.add(xpath);
  }

  public void addXpathText(String xpath) {
    this.xpathTextList.add(xpath);
  }

  public void addFulltext(MDCategory cat) {
    fullTextCategoryList.add(cat);
  }

  public void addCategory(MDCategory category) {
    xpathCategoryList.add(category);
  }
}
