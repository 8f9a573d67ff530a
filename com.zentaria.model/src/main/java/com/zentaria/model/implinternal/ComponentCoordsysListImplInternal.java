/*
 * Component-level wrapper for a coordinate system list; its two-argument create forwards to the
 * wrapped dbimodel.ComponentCoordsysList.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.ComponentCoordsysList;
import com.zentaria.model.Coordsys;
import com.zentaria.model.util.ExternalUtil;

public class ComponentCoordsysListImplInternal
  extends CoordsysListImplInternal implements ComponentCoordsysList {

  private com.zentaria.model.dbimodel.ComponentCoordsysList internal;

  protected ComponentCoordsysListImplInternal(com.zentaria.model.dbimodel.ComponentCoordsysList internal) {
    super(internal);
    this.internal = internal;
  }


  /**
   * The new system passes through ExternalUtil.returnObject and is cast to Coordsys; any other
   * result type raises ClassCastException.
   */
  @Override
  public Coordsys create(String s, String cType) {
    return (Coordsys) ExternalUtil.returnObject(internal.create(s, cType),true);

  }


}
