/*
 * Typed wrapper for a component selection list. All behaviour is inherited from
 * SelectionListImplInternal; the field only retypes the wrapped object.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.ComponentSelectionList;

public class ComponentSelectionListImplInternal
  extends SelectionListImplInternal implements ComponentSelectionList {

  private com.zentaria.model.dbimodel.ComponentSelectionList internal;


  protected ComponentSelectionListImplInternal(com.zentaria.model.dbimodel.ComponentSelectionList internal) {
    super(internal);
    this.internal = internal;
  }


}
