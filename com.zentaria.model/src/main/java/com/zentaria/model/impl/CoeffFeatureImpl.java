/*
 * Wraps an internal CoeffFeature on top of ParameterEntityImpl, adding no operations of its own.
 */
package com.zentaria.model.impl;

import com.zentaria.model.CoeffFeature;

public class CoeffFeatureImpl extends ParameterEntityImpl implements CoeffFeature, UnavailableApiMembers.CoeffFeatureUnavailable {

  /**
   * Stores the same object that the superclass receives.
   */
  private com.zentaria.model.dbimodel.CoeffFeature internal;
  
  protected CoeffFeatureImpl(com.zentaria.model.dbimodel.CoeffFeature internal){
    super(internal);
    this.internal = internal;
  }
}
