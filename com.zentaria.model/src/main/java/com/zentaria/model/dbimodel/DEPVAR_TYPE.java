/*
 * Enumerates five dependent-variable kinds, each with a lowercase key and a capitalized display
 * label, exposed in declaration order through the read-only VALUES list.
 */
package com.zentaria.model.dbimodel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum DEPVAR_TYPE implements ModelEnumerator {
  NORMAL("normal", "Normal"), CONTROL("control", "Control"), DISCRETE("discrete", "Discrete"), QUADRATURE(
      "quadrature", "Quadrature"), XMESH("xmesh", "Xmesh");

  private final String name;

  private final String displayName;

  private static final DEPVAR_TYPE[] allTypes =
      { NORMAL, CONTROL, DISCRETE, QUADRATURE, XMESH };

  public static final List<DEPVAR_TYPE> VALUES = Collections
      .unmodifiableList(Arrays.asList(allTypes));

  private DEPVAR_TYPE(String name, String displayName) {
    this.name = name;
    this.displayName = displayName;
  }

  @Override
  public String getDisplayName() {
    return displayName;
  }

  public String getName() {
    return name;
  }

  /**
   * Exact, case-sensitive scan: "Normal" or null yields null, not NORMAL; a null argument never
   * throws because equals is called on the stored key.
   */
  public static DEPVAR_TYPE get(String name) {
    for (DEPVAR_TYPE type : allTypes) {
      if (type.name.equals(name)) {
        return type;
      }
    }
    return null;
  }

}
