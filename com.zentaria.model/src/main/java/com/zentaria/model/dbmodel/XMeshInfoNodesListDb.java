/*
 * Wraps a primitive model entity whose initialize step is overridden to do nothing.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;

public class XMeshInfoNodesListDb extends PrimitiveModelEntityDb
{
  protected XMeshInfoNodesListDb(Node node)
  {
    super(node);
  }
  
  @Override
  public void initialize()
  {
    // Do nothing
  }
}
