/*
 * Wraps a dbimodel constraint feature and exposes both of its selection accessors as
 * extra-dimension local selections. Each passes the wrapped result through
 * ExternalUtil.returnObject.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.ConstrFeature;
import com.zentaria.model.XDLocalSelection;
import com.zentaria.model.util.ExternalUtil;

public class ConstrFeatureImplInternal
  extends ParameterEntityImplInternal implements ConstrFeature {

  private com.zentaria.model.dbimodel.ConstrFeature internal;

  protected ConstrFeatureImplInternal(com.zentaria.model.dbimodel.ConstrFeature internal) {
    super(internal);
    this.internal = internal;
  }

  /**
   * Casts straight to XDLocalSelection, so a non-null result of any other type raises
   * ClassCastException.
   */
  @Override
  public XDLocalSelection selection() {
    return (XDLocalSelection) ExternalUtil.returnObject(internal.selection(),true);


  }

  @Override
  public XDLocalSelection selection(String tag) {
        return (XDLocalSelection) ExternalUtil.returnObject(internal.selection(tag),true);

  }

}
