/*
 * Component-level wrapper for a material list; it overrides insert so that it forwards to the
 * wrapped dbimodel.ComponentMaterialList.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.ComponentMaterialList;

public class ComponentMaterialListImplInternal
  extends MaterialListImplInternal implements ComponentMaterialList {

  private com.zentaria.model.dbimodel.ComponentMaterialList internal;


  protected ComponentMaterialListImplInternal(com.zentaria.model.dbimodel.ComponentMaterialList internal) {
    super(internal);
    this.internal = internal;
  }


  /**
   * The string table from the wrapped list is returned as is, and sNew is passed on as the same
   * array.
   */
  @Override
  public String[][] insert(String fromTag, String[] toTags, String ... sNew) {
    return internal.insert(fromTag,toTags,sNew);
  }


}
