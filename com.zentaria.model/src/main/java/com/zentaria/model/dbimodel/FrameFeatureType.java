/*
 * Enumerates the frame feature types, each paired with a lowercase string. getDisplayName and
 * getName both return that string, and get matches against it to turn a stored string back into a
 * constant.
 */
package com.zentaria.model.dbimodel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum FrameFeatureType
  implements com.zentaria.model.dbimodel.ModelEnumerator
{
  FIXED("fixed"),
  MOVING_ABS("moving_abs"),
  MOVING_REL("moving_rel"),
  MOVING_EXPR("moving_expr"),
  FIXED_REF("fixed_ref");

  private final String name;
  private static final FrameFeatureType[] valueArray;
  public static final List<FrameFeatureType> VALUES;

  private FrameFeatureType(String t)
  {
    this.name = t;
  }

  @Override
  public String getDisplayName()
  {
    return this.name;
  }

  /**
   * Performs a linear, case-sensitive scan over valueArray. For example, get("moving_rel") yields
   * MOVING_REL, while "MOVING_REL" or null matches nothing and the method returns null.
   */
  public static FrameFeatureType get(String name)
  {
    FrameFeatureType[] types;
    int i = (types = valueArray).length; for (int j = 0; j < i; j++) { FrameFeatureType tmp = types[j];
      if (tmp.name.equals(name)) {
        return tmp;
      }
    }
    return null;
  }

  public String getName() {
    return this.name;
  }

  static {
    // The static block runs after all five constants exist, so valueArray and VALUES list them in
    // declaration order.
    valueArray = new FrameFeatureType[] { FIXED, MOVING_ABS, MOVING_REL, MOVING_EXPR, FIXED_REF };
    VALUES = Collections.unmodifiableList(Arrays.asList(valueArray));
  }
}
