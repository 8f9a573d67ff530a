/*
 * EMF Enumerator with one constant, GP, whose value is 0 and whose name and literal are both "gp".
 * Three static lookups scan VALUES_ARRAY or switch on the int and return null when nothing
 * matches.
 */
package com.zentaria.model.internal;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum IntRuleType
  implements Enumerator
{
  GP(0, "gp", "gp");

  public static final int GP_VALUE = 0;
  private static final IntRuleType[] VALUES_ARRAY = { GP };

  /**
   * The unmodifiable view throws UnsupportedOperationException on add or remove.
   */
  public static final List<IntRuleType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

  private final int value;
  private final String name;
  private final String literal;

  /**
   * Matches toString(), which returns the literal: get("gp") yields GP, but get("GP") and
   * get(null) return null, since equals is case-sensitive and "gp".equals(null) is false.
   */
  public static IntRuleType get(String literal)
  {
    for (int i = 0; i < VALUES_ARRAY.length; ++i) {
      IntRuleType result = VALUES_ARRAY[i];
      if (result.toString().equals(literal)) {
        return result;
      }
    }
    return null;
  }

  /**
   * Compares getName(), the name field, not Enum.name(): getByName("gp") returns GP,
   * getByName("GP") returns null.
   */
  public static IntRuleType getByName(String name)
  {
    for (int i = 0; i < VALUES_ARRAY.length; ++i) {
      IntRuleType result = VALUES_ARRAY[i];
      if (result.getName().equals(name)) {
        return result;
      }
    }
    return null;
  }

  /**
   * Only 0 maps to GP; any other int, such as 1 or -1, leaves the switch and returns null.
   */
  public static IntRuleType get(int value)
  {
    switch (value)
    {
    case 0:
      return GP;
    }
    return null;
  }

  private IntRuleType(int value, String name, String literal)
  {
    this.value = value;
    this.name = name;
    this.literal = literal;
  }

  public int getValue()
  {
    return this.value;
  }

  public String getName()
  {
    return this.name;
  }

  public String getLiteral()
  {
    return this.literal;
  }

  @Override
  public String toString()
  {
    return this.literal;
  }
}
