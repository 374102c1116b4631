/*
 * Rewrites categories from the ISO topic-category codelist into xpath clauses. Each topic with an
 * entry in the static table is matched either by its name as a theme keyword or by its numeric
 * topic code. With reqAll false, all topics share one any-of group; with reqAll true, each topic
 * gets its own group. Categories from other codelists are passed to the base class, and both reset
 * methods do nothing.
 */
package com.esri.adf.web.metadata.util;

import com.esri.adf.web.metadata.MDCategory;
import com.esri.adf.web.metadata.MDPage;
import com.esri.adf.web.metadata.MDQueryFunctionality;
import com.esri.adf.web.metadata.MDSearchBuildable;
import com.esri.adf.web.metadata.data.AMDSearchBuilder;
import com.esri.adf.web.metadata.data.MDReturnables;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Overrides categories to map ISO Topics onto FGDC Theme keywords.
 */
public class ISOTopicsSearchBuilder extends AMDSearchBuilder implements Serializable {
  private static final long serialVersionUID = 1L;
  private static Logger logger = Logger.getLogger(ISOTopicsSearchBuilder.class.getName());
  /**
   * Keys are ISO topic category ids, and values are numeric codes kept as strings. The codes are
   * parsed with Long.parseLong when used, so "004" becomes 4.
   */
  private static final Map isoFgdcThemeMap;

  static {
    isoFgdcThemeMap = new HashMap();

    isoFgdcThemeMap.put("farming", "001");
    isoFgdcThemeMap.put("biota", "002");
    isoFgdcThemeMap.put("boundaries", "003");
    isoFgdcThemeMap.put("climatologyMeteorologyAtmosphere", "004");
    isoFgdcThemeMap.put("economy", "005");
    isoFgdcThemeMap.put("elevation", "006");
    isoFgdcThemeMap.put("environment", "007");
    isoFgdcThemeMap.put("geoscientificInformation", "008");
    isoFgdcThemeMap.put("health", "009");
    isoFgdcThemeMap.put("imageryBaseMapsEarthCover", "010");
    isoFgdcThemeMap.put("intelligenceMilitary", "011");
    isoFgdcThemeMap.put("inlandWaters", "012");
    isoFgdcThemeMap.put("location", "013");
    isoFgdcThemeMap.put("oceans", "014");
    isoFgdcThemeMap.put("planningCadastre", "015");
    isoFgdcThemeMap.put("society", "016");
    isoFgdcThemeMap.put("structure", "017");
    isoFgdcThemeMap.put("transportation", "018");
    isoFgdcThemeMap.put("utilitiesCommunication", "019");
  }

  public ISOTopicsSearchBuilder() {
    super();
  }

  public void reset() {
    // don't reset anything
  }

  public void reset(MDQueryFunctionality queryFunctionality, MDPage md_page, MDSearchBuildable md_searchBuildable, MDReturnables md_returnables) {
    // don't reset anything
  }

  @Override
  public void categories(String codelist, boolean reqAll, List categoryList) {
    if (reqAll) {
      categories_and(codelist, categoryList);
    } else {
      if ("http://www.isotc211.org/2005/resources/Codelist/gmxCodelists.xml#MD_TopicCategoryCode".equals(codelist)) {
        // The group opens lazily, so a list with no known topic adds no empty group.
        boolean anyOpen = false;

        for (Iterator iterator = categoryList.listIterator(); iterator.hasNext();) {
          MDCategory category = (MDCategory) iterator.next();
          String fgdcTheme = (String) isoFgdcThemeMap.get(category.getId());

          // Ids missing from the table are skipped and produce no clause, and the codelist above
          // must match as an exact string.
          if (null != fgdcTheme) {
            if (!anyOpen) {
              super.startAny();
              anyOpen = true;
            }

            // The keyword clause matches the topic name itself, for instance "economy", while the
            // next clause matches its code 5.
            super.xpathText("metadata/idinfo/keywords/theme/themekey", category.getId(), null);
            try {
              super.xpathValue("metadata/dataIdInfo/tpCat/TopicCatCd", Long.parseLong(fgdcTheme), OPERATOR_EQUAL_TO, "value");
            } catch (NumberFormatException e) {
              logger.severe("Couldn't convert to double, found: " + fgdcTheme);
            }
          }
        }
        if (anyOpen)
          super.endAny();

      } else {
        super.categories(codelist, reqAll, categoryList);
      }
    }
  }

  /**
   * Example: topics farming and biota give any(themekey farming, code 1) and then any(themekey
   * biota, code 2), two separate groups instead of the single shared group built when reqAll is
   * false.
   */
  private void categories_and(String codelist, List categoryList) {
    if ("http://www.isotc211.org/2005/resources/Codelist/gmxCodelists.xml#MD_TopicCategoryCode".equals(codelist)) {
      for (Iterator iterator = categoryList.listIterator(); iterator.hasNext();) {
        MDCategory category = (MDCategory) iterator.next();
        String fgdcTheme = (String) isoFgdcThemeMap.get(category.getId());

        if (null != fgdcTheme) {
          super.startAny();

          super.xpathText("metadata/idinfo/keywords/theme/themekey", category.getId(), null);
          try {
            super.xpathValue("metadata/dataIdInfo/tpCat/TopicCatCd", Long.parseLong(fgdcTheme), OPERATOR_EQUAL_TO, "value");
          } catch (NumberFormatException e) {
            logger.severe("Couldn't convert to double, found: " + fgdcTheme);
          }
          super.endAny();
        }
      }

    } else {
      // Passes reqAll as true so that the base class also applies its all-required handling.
      super.categories(codelist, true, categoryList);
    }
  }
}
