/*
 * Enumerates mesh types with display names and an unmodifiable VALUES list in declaration order.
 */
package com.zentaria.model.dbimodel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum MESH_TYPES implements ModelEnumerator
{
  /**
   * Each display name equals the constant's own name, so getDisplayName() and name() give the same
   * string, for example "MANUAL".
   */
  AUTOMATIC("AUTOMATIC"),
  MANUAL("MANUAL"),
  IMPORTED("IMPORTED"),
  ADAPTED("ADAPTED");

	private final String name;
  
  @Override
  public String getDisplayName()
  {
    return this.name;
  }
  
  private MESH_TYPES(String name)
  {
    this.name = name;
  }
  
  private static final MESH_TYPES[] constants = 
    new MESH_TYPES[] { AUTOMATIC, MANUAL, IMPORTED, ADAPTED };
  
  public static final List<MESH_TYPES> VALUES = 
    Collections.unmodifiableList(Arrays.asList(constants));

}
