/*
 * Provides two shared MDReturnables constants that differ only in their element set, "brief" or
 * "full", which the private subclass constructors assign.
 */
package com.esri.adf.web.metadata.util;

import com.esri.adf.web.metadata.data.MDReturnables;

public class Returnables {
  public static final MDReturnables BRIEF;
  public static final MDReturnables FULL;

  static {
    BRIEF = new Brief();
    FULL = new Full();
  }

  private static class Full extends MDReturnables {
    private static final long serialVersionUID = 1L;

    public Full() {
      super.elementSet = "full";
    }
  }

  private static class Brief extends MDReturnables {
    private static final long serialVersionUID = 1L;

    public Brief() {
      super.elementSet = "brief";
    }
  }
}
