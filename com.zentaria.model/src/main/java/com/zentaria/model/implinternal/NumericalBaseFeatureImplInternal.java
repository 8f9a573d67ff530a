/*
 * Wraps a dbimodel numerical base feature and forwards its table-column description and unit
 * queries.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.NumericalBaseFeature;

public class NumericalBaseFeatureImplInternal extends ResultBaseFeatureImplInternal implements NumericalBaseFeature {

/**
 * Typed delegate reference, separate from any field kept by the parent wrapper.
 */
private com.zentaria.model.dbimodel.NumericalBaseFeature internal;

protected NumericalBaseFeatureImplInternal(com.zentaria.model.dbimodel.NumericalBaseFeature delegate) {
    super(delegate);
    this.internal = delegate;
}

  /**
   * includeEval is passed through unchanged, and the returned array is not copied here.
   */
  public String[] getTableColumnDescriptions(boolean includeEval) {
    return internal.getTableColumnDescriptions(includeEval);
  }

  public String[] getTableColumnUnits(boolean includeEval) {
    return internal.getTableColumnUnits(includeEval);
  }
}
