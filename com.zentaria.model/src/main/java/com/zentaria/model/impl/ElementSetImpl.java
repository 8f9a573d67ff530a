/*
 * Wraps a db-layer element set for the API; all of its behaviour comes from ExprImpl.
 */
package com.zentaria.model.impl;

import com.zentaria.model.ElementSet;

public class ElementSetImpl
  extends ExprImpl
  implements ElementSet
{
  private com.zentaria.model.dbimodel.ElementSet internal;
  
  protected ElementSetImpl(com.zentaria.model.dbimodel.ElementSet parent)
  {
    super(parent);
    this.internal = parent;
  }
}
