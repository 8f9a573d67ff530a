package com.zentaria.model.util;

import com.zentaria.model.dbimodel.PropFeature;

import java.util.Arrays;

/**
 * Setting feature properties only where the value changes, and converting property strings to
 * numbers for the history.
 */
public class PropertySetUtil {

  /** Sets the property unless it already has the value, so no history entry is made for it. */
  public static void set(PropFeature feature, String name, String value) {
    if (value != null && !value.equals(feature.getString(name))) {
      feature.set(name, value);
    }
  }

  public static void set(PropFeature feature, String name, String[] value) {
    if (value != null && !Arrays.equals(value, feature.getStringArray(name))) {
      feature.set(name, value);
    }
  }

  public static void set(PropFeature feature, String name, String[][] value) {
    if (value != null && !Arrays.deepEquals(value, feature.getStringMatrix(name))) {
      feature.set(name, value);
    }
  }

  /** Sets one element of a vector property unless it already has the value. */
  public static void setIndex(PropFeature feature, String name, String value, int index) {
    String[] old = feature.getStringArray(name);
    if (value != null && (old == null || index >= old.length || !value.equals(old[index]))) {
      feature.setIndex(name, value, index);
    }
  }

  /** Sets one row of a matrix property unless it already has the values. */
  public static void setIndex(PropFeature feature, String name, String[] value, int index) {
    String[][] old = feature.getStringMatrix(name);
    if (value != null && (old == null || index >= old.length || !Arrays.equals(value, old[index]))) {
      feature.setIndex(name, value, index);
    }
  }

  /** Sets one element of a matrix property unless it already has the value. */
  public static void setIndex(PropFeature feature, String name, String value, int index1, int index2) {
    String[][] old = feature.getStringMatrix(name);
    if (value != null && (old == null || index1 >= old.length || index2 >= old[index1].length
        || !value.equals(old[index1][index2]))) {
      feature.setIndex(name, value, index1, index2);
    }
  }

  public static boolean isInt(String s) {
    try {
      Integer.parseInt(s.trim());
      return true;
    } catch (NumberFormatException e) {
      return false;
    }
  }

  public static boolean isDouble(String s) {
    try {
      Double.parseDouble(s.trim());
      return true;
    } catch (NumberFormatException e) {
      return false;
    }
  }

  public static int stringToInt(String s) {
    return Integer.parseInt(s.trim());
  }

  public static double stringToDouble(String s) {
    return Double.parseDouble(s.trim());
  }

  public static boolean isIntArray(String[] s) {
    for (String v : s) {
      if (!isInt(v))
        return false;
    }
    return true;
  }

  public static boolean isDoubleArray(String[] s) {
    for (String v : s) {
      if (!isDouble(v))
        return false;
    }
    return true;
  }

  public static int[] stringToIntArray(String[] s) {
    int[] res = new int[s.length];
    for (int i = 0; i < s.length; i++)
      res[i] = stringToInt(s[i]);
    return res;
  }

  public static double[] stringToDoubleArray(String[] s) {
    double[] res = new double[s.length];
    for (int i = 0; i < s.length; i++)
      res[i] = stringToDouble(s[i]);
    return res;
  }
}
