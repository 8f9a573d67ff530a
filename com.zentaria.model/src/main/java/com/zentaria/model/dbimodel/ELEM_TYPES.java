/*
 * Enumerates five element kinds by a lowercase key that also serves as display name; allTypes is
 * filled from values() once, so VALUES lists them in declaration order as a read-only list.
 */
package com.zentaria.model.dbimodel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum ELEM_TYPES implements ModelEnumerator {
  RECORD("record"), ARRAY("array"), STRING("string"), FEATURE("feature"), INDARRAY("indarray");

  private final String name;

  private static final ELEM_TYPES[] allTypes = values();

  public static final List<ELEM_TYPES> VALUES = Collections.unmodifiableList(Arrays.asList(allTypes));

  private ELEM_TYPES(String name) {
    this.name = name;
  }

  @Override
  public String getDisplayName() {
    return name;
  }

  public String getName() {
    return name;
  }
}
