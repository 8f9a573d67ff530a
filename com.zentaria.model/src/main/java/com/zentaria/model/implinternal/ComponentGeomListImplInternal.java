/*
 * Typed wrapper for a component geometry list. Its behaviour is inherited from
 * GeomListImplInternal, and the field keeps the wrapped object under its component type.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.ComponentGeomList;

public class ComponentGeomListImplInternal
  extends GeomListImplInternal implements ComponentGeomList {

  private com.zentaria.model.dbimodel.ComponentGeomList internal;


  protected ComponentGeomListImplInternal(com.zentaria.model.dbimodel.ComponentGeomList internal) {
    super(internal);
    this.internal = internal;
  }


}
