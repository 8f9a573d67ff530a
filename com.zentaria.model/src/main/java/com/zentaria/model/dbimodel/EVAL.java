/*
 * Enumerates evaluation phases in declaration order, initialize through finalize, with each key
 * doubling as the display name.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.util.methods.ArrayUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum EVAL implements ModelEnumerator {
  INITIALIZE("initialize"),
  SHARED("shared"),
  SHAPE("shape"),
  VARIABLES("variables"),
  FINALIZE("finalize");

  private final String name;

  private static final EVAL[] allPhases = values().clone();

  public static final List<EVAL> VALUES = Collections.unmodifiableList(Arrays.asList(allPhases));

  /**
   * Lists every phase except FINALIZE as a read-only list; with the current constants that is four
   * entries.
   */
  public static final List<EVAL> VALUES_NO_FINALIZE = Collections.unmodifiableList(Arrays.asList(ArrayUtil.removeAll(
      allPhases, new EVAL[]{EVAL.FINALIZE})));

  private EVAL(String name) {
    this.name = name;
  }

  @Override
  public String getDisplayName() {
    return name;
  }

}
