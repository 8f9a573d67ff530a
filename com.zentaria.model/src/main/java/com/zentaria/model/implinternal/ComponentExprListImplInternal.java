/*
 * Typed wrapper for a component expression list. All behaviour comes from ExprListImplInternal,
 * and the field keeps the wrapped object under its component type.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.ComponentExprList;

public class ComponentExprListImplInternal
  extends ExprListImplInternal implements ComponentExprList {

  private com.zentaria.model.dbimodel.ComponentExprList internal;


  protected ComponentExprListImplInternal(com.zentaria.model.dbimodel.ComponentExprList internal) {
    super(internal);
    this.internal = internal;
  }


}
