/*
 * Enumerates the two event kinds, explicit and implicit, each pairing a capitalized display name
 * with an integer code, 1 and 2 respectively, read through getTypeInt; VALUES lists them in that
 * order, read-only.
 */
package com.zentaria.model.dbimodel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum EVENT_TYPE implements ModelEnumerator {
  EXPLICIT("Explicit", 1), IMPLICIT("Implicit", 2);

  private final String name;
  private final int type;
  
  private static final EVENT_TYPE[] allEventTypes = {EXPLICIT, IMPLICIT};
  
  public static final List<EVENT_TYPE> VALUES = Collections.unmodifiableList(Arrays.asList(allEventTypes));

  private EVENT_TYPE(String name, int type) {
    this.name = name;
    this.type = type;
  }

  @Override
  public String getDisplayName() {
    return name;
  }

  public int getTypeInt() {
    return type;
  }

}
