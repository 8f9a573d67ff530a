/*
 * Wraps a db-layer element set list for the API, with all list behaviour inherited from
 * GenericModelEntityListImpl.
 */
package com.zentaria.model.impl;

import com.zentaria.model.ElementSet;
import com.zentaria.model.ElementSetList;

public class ElementSetListImpl
  extends GenericModelEntityListImpl<ElementSet, com.zentaria.model.dbimodel.ElementSet>
  implements ElementSetList
{
  private com.zentaria.model.dbimodel.ElementSetList internal;
  
  protected ElementSetListImpl(com.zentaria.model.dbimodel.ElementSetList parent)
  {
    super(parent);
    this.internal = parent;
  }
}
