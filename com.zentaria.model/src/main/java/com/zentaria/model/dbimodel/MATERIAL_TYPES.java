/*
 * Enumerates material types, each with a display name and a separate literal; VALUES is an
 * unmodifiable list in declaration order.
 */
package com.zentaria.model.dbimodel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum MATERIAL_TYPES implements ModelEnumerator
{
  /**
   * Display names and literals differ: SOLID shows "Solid[material]" but has the literal "solid",
   * and NON_SOLID has the literal "nonSolid".
   */
  SOLID("Solid[material]", "solid"), NON_SOLID("Non_solid", "nonSolid");
  
  private final String name;
  private final String literal;
  
  @Override
  public String getDisplayName()
  {
    return name;
  }
  
  public String getLiteral()
  {
    return literal;
  }
  
  private MATERIAL_TYPES(String name, String literal)
  {
    this.name = name;
    this.literal = literal;
  }
  
  private static final MATERIAL_TYPES[] constants = 
    new MATERIAL_TYPES[] {SOLID, NON_SOLID};
  
  public static final List<MATERIAL_TYPES> VALUES = 
    Collections.unmodifiableList(Arrays.asList(constants));
}
