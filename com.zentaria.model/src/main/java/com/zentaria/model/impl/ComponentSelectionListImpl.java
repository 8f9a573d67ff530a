package com.zentaria.model.impl;

import com.zentaria.model.ComponentSelectionList;

/**
 * List of <code>Selection</code> entities in an entity of type Component
 * 
 */
public class ComponentSelectionListImpl extends SelectionListImpl implements ComponentSelectionList
{
  private com.zentaria.model.dbimodel.ComponentSelectionList internal;

  protected ComponentSelectionListImpl(com.zentaria.model.dbimodel.ComponentSelectionList internal)
  {
    super(internal);
    // A typed copy of the internal list is kept here, while the superclass holds the same object
    // under its own type.
    this.internal = internal;
  }

}
