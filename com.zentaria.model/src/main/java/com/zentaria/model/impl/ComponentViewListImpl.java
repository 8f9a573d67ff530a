package com.zentaria.model.impl;

import com.zentaria.model.ComponentViewList;

/**
 * List of <code>View</code> entities in an entity of type Component
 * 
 */
public class ComponentViewListImpl extends ViewListImpl implements ComponentViewList
{
  private com.zentaria.model.dbimodel.ComponentViewList internal;

  protected ComponentViewListImpl(com.zentaria.model.dbimodel.ComponentViewList internal)
  {
    super(internal);
    // The subclass keeps a typed reference to the same internal list that the superclass receives.
    this.internal = internal;
  }

}
