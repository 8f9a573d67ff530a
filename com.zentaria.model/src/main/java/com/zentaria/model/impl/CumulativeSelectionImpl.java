/*
 * Wraps a dbimodel CumulativeSelection for the public API. All of its behavior comes from
 * GeomObjectSelectionFeatureImpl, which receives the same object.
 */
package com.zentaria.model.impl;

import com.zentaria.model.CumulativeSelection;

/**
 * Cumulative selection feature. 
 * 
 */
public class CumulativeSelectionImpl extends GeomObjectSelectionFeatureImpl implements CumulativeSelection
{
  private com.zentaria.model.dbimodel.CumulativeSelection internal;

  protected CumulativeSelectionImpl(com.zentaria.model.dbimodel.CumulativeSelection internal)
  {
    super(internal);
    this.internal = internal;
  }

}
