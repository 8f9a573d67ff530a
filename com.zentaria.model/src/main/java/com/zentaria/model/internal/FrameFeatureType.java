/*
 * EMF enumerator of the four frame feature kinds, each carrying an integer value, a name and a
 * literal. Lookups by literal, by name and by integer return null when nothing matches. VALUES
 * gives the constants in declaration order as a read-only list.
 */
package com.zentaria.model.internal;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum FrameFeatureType
  implements Enumerator
{
  FIXED(0, "fixed", "fixed"),  MOVING_ABS(1, "moving_abs", "moving_abs"),  MOVING_REL(2, "moving_rel", "moving_rel"),  MOVING_EXPR(3, "moving_expr", "moving_expr");
  
  public static final int FIXED_VALUE = 0;
  public static final int MOVING_ABS_VALUE = 1;
  public static final int MOVING_REL_VALUE = 2;
  public static final int MOVING_EXPR_VALUE = 3;
  private static final FrameFeatureType[] valueArray = {
  
    FIXED, 
    MOVING_ABS, 
    MOVING_REL, 
    MOVING_EXPR };
  public static final List<FrameFeatureType> VALUES = Collections.unmodifiableList(Arrays.asList(valueArray));
  private final int value;
  private final String name;
  private final String literal;
  
  /**
   * Matches on toString(), which returns the literal, so get("moving_rel") gives MOVING_REL; a
   * null or unknown literal falls through to null.
   */
  public static FrameFeatureType get(String literal)
  {
    for (int i = 0; i < valueArray.length; i++)
    {
      FrameFeatureType result = valueArray[i];
      if (result.toString().equals(literal)) {
        return result;
      }
    }
    return null;
  }
  
  /**
   * Compares against the stored lowercase name, not Enum.name(), so getByName("fixed") returns
   * FIXED while getByName("FIXED") returns null.
   */
  public static FrameFeatureType getByName(String name)
  {
    for (int i = 0; i < valueArray.length; i++)
    {
      FrameFeatureType result = valueArray[i];
      if (result.getName().equals(name)) {
        return result;
      }
    }
    return null;
  }
  
  public static FrameFeatureType get(int value)
  {
    switch (value)
    {
    case 0: 
      return FIXED;
    case 1: 
      return MOVING_ABS;
    case 2: 
      return MOVING_REL;
    case 3: 
      return MOVING_EXPR;
    }
    // Any value outside 0 to 3, such as -1 or 4, ends here and yields null.
    return null;
  }
  
  private FrameFeatureType(int value, String name, String literal)
  {
    this.value = value;
    this.name = name;
    this.literal = literal;
  }
  
  public int getValue()
  {
    return value;
  }
  
  public String getName()
  {
    return name;
  }
  
  public String getLiteral()
  {
    return literal;
  }
  
  public String toString()
  {
    return literal;
  }
}
