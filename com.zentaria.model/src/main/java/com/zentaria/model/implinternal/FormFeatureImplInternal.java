/*
 * Wraps a dbimodel form feature. Beyond the inherited property-feature behaviour, it adds only
 * update, which forwards to the internal object.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.FormFeature;

public class FormFeatureImplInternal extends PropFeatureImplInternal implements FormFeature {

  private com.zentaria.model.dbimodel.FormFeature internal;

  /**
   * Initializes the internal instance.
   *
   * @param internal the internal instance
   */
  protected FormFeatureImplInternal(com.zentaria.model.dbimodel.FormFeature internal) {
    super(internal);
    this.internal = internal;
  }

  /**
   * This method is void and checks no result, so any exception thrown by the internal update
   * reaches the caller.
   */
  public void update() {
		this.internal.update();
	}

}
