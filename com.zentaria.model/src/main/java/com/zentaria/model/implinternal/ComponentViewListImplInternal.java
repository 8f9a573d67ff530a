/*
 * Typed wrapper for a component view list. Its behaviour is inherited from ViewListImplInternal,
 * and the field keeps the component-typed reference.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.ComponentViewList;

public class ComponentViewListImplInternal
    extends ViewListImplInternal implements ComponentViewList {

  private com.zentaria.model.dbimodel.ComponentViewList internal;

  protected ComponentViewListImplInternal(com.zentaria.model.dbimodel.ComponentViewList internal) {
    super(internal);
    this.internal = internal;
  }

}
