/*
 * Wraps a dbimodel extra-dimension feature. Property-feature behaviour comes from
 * PropFeatureImplInternal, and this class adds only the lookup of a selection by group.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.ExtraDimFeature;
import com.zentaria.model.LocalSelection;
import com.zentaria.model.util.ExternalUtil;

public class ExtraDimFeatureImplInternal extends PropFeatureImplInternal implements ExtraDimFeature {

  private com.zentaria.model.dbimodel.ExtraDimFeature internal;

  /**
   * Initializes the internal instance.
   *
   * @param internal the internal instance
   */
  protected ExtraDimFeatureImplInternal(com.zentaria.model.dbimodel.ExtraDimFeature internal) {
    super(internal);
    this.internal = internal;
  }

  @Override
  public LocalSelection selection(String group) {
    // The result is a selection rather than this feature, so there is no identity check. It always
    // goes through ExternalUtil.returnObject and is cast to LocalSelection.
    return (LocalSelection)ExternalUtil.returnObject(this.internal.selection(group), true);
  }

}
