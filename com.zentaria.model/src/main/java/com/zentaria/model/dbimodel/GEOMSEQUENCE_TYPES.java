/*
 * Enumerates geometry sequence kinds, each with a display name equal to the constant's own
 * identifier. They are exposed as VALUES, an unmodifiable list in declaration order.
 */
package com.zentaria.model.dbimodel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum GEOMSEQUENCE_TYPES
  implements com.zentaria.model.dbimodel.ModelEnumerator
{
  STANDARD("STANDARD"),
  DEFINED_BY_MESH("DEFINED_BY_MESH"),
  WORK_PLANE("WORK_PLANE"),
  DEFORMED_CONFIGURATION("DEFORMED_CONFIGURATION"),
  PARTICLE("PARTICLE"),
  SUBSEQUENCE("SUBSEQUENCE"),
  UNDEFINED("UNDEFINED"),
  RAY("RAY");

  private final String name;
  private static final GEOMSEQUENCE_TYPES[] valueArray;
  public static final List<GEOMSEQUENCE_TYPES> VALUES;

  private GEOMSEQUENCE_TYPES(String t)
  {
    this.name = t;
  }

  @Override
  public String getDisplayName()
  {
    return this.name;
  }
  static {
    // The static block runs after the constants are built. Unlike FrameFeatureType, this enum
    // offers no lookup from a string back to a constant.
    valueArray = new GEOMSEQUENCE_TYPES[] { STANDARD, DEFINED_BY_MESH, WORK_PLANE, DEFORMED_CONFIGURATION, PARTICLE, SUBSEQUENCE, UNDEFINED, RAY };

    VALUES = Collections.unmodifiableList(Arrays.asList(valueArray));
  }
}
