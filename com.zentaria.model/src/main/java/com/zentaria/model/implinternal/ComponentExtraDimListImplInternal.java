/*
 * Typed wrapper for a component extra-dimension list. All behaviour is inherited from
 * ExtraDimListImplInternal, and the field keeps the wrapped object under its component type.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.ComponentExtraDimList;

public class ComponentExtraDimListImplInternal
  extends ExtraDimListImplInternal implements ComponentExtraDimList {

  private com.zentaria.model.dbimodel.ComponentExtraDimList internal;


  protected ComponentExtraDimListImplInternal(com.zentaria.model.dbimodel.ComponentExtraDimList internal) {
    super(internal);
    this.internal = internal;
  }


}
