package com.zentaria.model.matlib;

/**
 * A node-class for XML library group objects.
 */
public class XML3XGroupNode extends MaterialGroupNode
{
  /**
   * Creates a group node belonging to the given library.
   */
  XML3XGroupNode(XML3XMaterialLibrary library) {
    // Links the node to its library before it is added to the tree.
    setLibrary(library);
  }
  
  
}
