/*
 * Typed wrapper for a cumulative selection. Its behaviour is inherited from
 * GeomObjectSelectionFeatureImplInternal, and the field keeps the wrapped object under its
 * specific type.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.CumulativeSelection;

public  class CumulativeSelectionImplInternal
    extends GeomObjectSelectionFeatureImplInternal
    implements CumulativeSelection {

  private com.zentaria.model.dbimodel.CumulativeSelection internal;

  protected CumulativeSelectionImplInternal(com.zentaria.model.dbimodel.CumulativeSelection internal) {
    super(internal);
    this.internal = internal;
  }




}
