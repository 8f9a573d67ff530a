/*
 * Enumerates model node types. Each carries a display name, a type string and a flag for whether
 * it has a definitions node, and VALUES lists them unmodifiably in declaration order.
 */
package com.zentaria.model.dbimodel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum MODEL_NODE_TYPES
  implements ModelEnumerator
{
  /**
   * Only STANDARD and EXTRA_DIMENSION have a definitions node. Type strings differ from display
   * names, so STANDARD has the type "Component" and MESH_PART has "MeshComponent".
   */
  STANDARD("Standard", "Component", true), 
  EXTRA_DIMENSION("Extra_dimension", "ExtraDim", true), 
  MESH_PART("Mesh_part", "MeshComponent", false), 
  GLOBAL("Global", "Global", false);
  
  private final String name;
  private final String type;
  private final boolean hasDefinitionsNode;
  
  @Override
  public String getDisplayName()
  {
    return name;
  }
  
  public String getType()
  {
    return type;
  }
  
  public boolean hasDefinitionsNode()
  {
    return this.hasDefinitionsNode;
  }
  
  private MODEL_NODE_TYPES(String name, String type, boolean hasDefinitionsNode)
  {
    this.name = name;
    this.type = type;
    this.hasDefinitionsNode = hasDefinitionsNode;
  }
  
  private static final MODEL_NODE_TYPES[] constants = { STANDARD, 
    EXTRA_DIMENSION, MESH_PART, GLOBAL };
  
  public static final List<MODEL_NODE_TYPES> VALUES = Collections
    .unmodifiableList(Arrays.asList(constants));
}
