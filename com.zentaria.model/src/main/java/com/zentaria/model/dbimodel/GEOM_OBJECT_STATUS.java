/*
 * Enumerates three geometry object states whose display names are lowercase forms of the
 * identifiers; for example, USED_INCLUDE_NOT shows as "used_include_not". VALUES lists the states
 * in declaration order and cannot be modified.
 */
package com.zentaria.model.dbimodel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum GEOM_OBJECT_STATUS
  implements com.zentaria.model.dbimodel.ModelEnumerator
{
  USUAL("usual"),
  USED_INCLUDE_NOT("used_include_not"),
  USED_INCLUDE("used_include");

  private final String name;
  private static final GEOM_OBJECT_STATUS[] valueArray;
  public static final List<GEOM_OBJECT_STATUS> VALUES;

  private GEOM_OBJECT_STATUS(String t)
  {
    this.name = t;
  }

  @Override
  public String getDisplayName()
  {
    return this.name;
  }
  static {
    valueArray = new GEOM_OBJECT_STATUS[] { USUAL, USED_INCLUDE_NOT, USED_INCLUDE };

    VALUES = Collections.unmodifiableList(Arrays.asList(valueArray));
  }
}
