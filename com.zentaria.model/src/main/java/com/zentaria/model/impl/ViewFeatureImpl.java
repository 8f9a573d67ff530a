/*
 * Typed wrapper that passes an internal view feature to PropFeatureImpl and keeps its own typed
 * reference to it, adding no further methods.
 */
package com.zentaria.model.impl;

import com.zentaria.model.ViewFeature;

public class ViewFeatureImpl extends PropFeatureImpl implements ViewFeature {

  private com.zentaria.model.dbimodel.ViewFeature internal;

  protected ViewFeatureImpl(com.zentaria.model.dbimodel.ViewFeature internal) {
    super(internal);
    this.internal = internal;
  }

}
