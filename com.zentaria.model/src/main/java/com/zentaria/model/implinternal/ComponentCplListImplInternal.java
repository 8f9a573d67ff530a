/*
 * Component-level wrapper for a Cpl list; it overrides the two-argument create so that it calls
 * the wrapped dbimodel.ComponentCplList.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.ComponentCplList;
import com.zentaria.model.Cpl;
import com.zentaria.model.util.ExternalUtil;

public class ComponentCplListImplInternal
  extends CplListImplInternal implements ComponentCplList {

  private com.zentaria.model.dbimodel.ComponentCplList internal;

  protected ComponentCplListImplInternal(com.zentaria.model.dbimodel.ComponentCplList internal) {
    super(internal);
    this.internal = internal;
  }


  /**
   * The result from ExternalUtil.returnObject is cast to Cpl, so a mismatched type fails with
   * ClassCastException.
   */
  @Override
  public Cpl create(String s, String cType) {
    return (Cpl) ExternalUtil.returnObject(internal.create(s, cType),true);

  }


}
