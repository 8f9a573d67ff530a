/*
 * Component-level wrapper for a function feature list; it adds only an insert that forwards to the
 * wrapped dbimodel.ComponentFunctionFeatureList.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.ComponentFunctionFeatureList;

public class ComponentFunctionFeatureListImplInternal
  extends FunctionFeatureListImplInternal implements ComponentFunctionFeatureList {

  private com.zentaria.model.dbimodel.ComponentFunctionFeatureList internal;


  protected ComponentFunctionFeatureListImplInternal(com.zentaria.model.dbimodel.ComponentFunctionFeatureList internal) {
    super(internal);
    this.internal = internal;
  }



  /**
   * Hands back the wrapped list's string table without conversion; the varargs array goes through
   * unchanged.
   */
  @Override
  public String[][] insert(String fromTag, String[] toTags, String ... sNew) {
    return internal.insert(fromTag,toTags,sNew);
  }




}
