package com.zentaria.model.impl;

import com.zentaria.model.NumericalBaseFeature;

/**
 * Adds only a typed internal reference on top of ResultBaseFeatureImpl. All behaviour is
 * inherited.
 */
public class NumericalBaseFeatureImpl extends ResultBaseFeatureImpl implements NumericalBaseFeature {
  /**
   * Typed reference to the internal numerical feature, set once in the constructor.
   */
  private com.zentaria.model.dbimodel.NumericalBaseFeature internal;

  protected NumericalBaseFeatureImpl(com.zentaria.model.dbimodel.NumericalBaseFeature numericalbaseFeatureImpl) {
    super(numericalbaseFeatureImpl);
    this.internal = numericalbaseFeatureImpl;
  }
}
