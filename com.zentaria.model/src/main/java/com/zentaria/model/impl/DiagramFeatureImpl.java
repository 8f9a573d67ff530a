/*
 * Wraps a db-layer diagram feature for the API and adds no methods; its behaviour comes from
 * PropFeatureImpl.
 */
package com.zentaria.model.impl;

import com.zentaria.model.DiagramFeature;

public class DiagramFeatureImpl
  extends PropFeatureImpl
  implements DiagramFeature
{
  private com.zentaria.model.dbimodel.DiagramFeature internal;
  
  protected DiagramFeatureImpl(com.zentaria.model.dbimodel.DiagramFeature parent)
  {
    super(parent);
    this.internal = parent;
  }
}
