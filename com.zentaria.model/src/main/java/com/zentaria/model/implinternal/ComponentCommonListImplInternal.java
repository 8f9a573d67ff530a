/*
 * Narrows CommonListImplInternal to component-level common lists, keeping a reference typed as
 * dbimodel.ComponentCommonList.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.ComponentCommonList;

public class ComponentCommonListImplInternal
  extends CommonListImplInternal implements ComponentCommonList {

  private com.zentaria.model.dbimodel.ComponentCommonList internal;


  protected ComponentCommonListImplInternal(com.zentaria.model.dbimodel.ComponentCommonList internal) {
    super(internal);
    this.internal = internal;
  }

  /**
   * Calls insert through the component-typed reference; the target is the same object the
   * superclass holds.
   */
  @Override
  public String[][] insert(String fromTag, String[] toTags, String ... sNew) {
    return internal.insert(fromTag,toTags,sNew);
  }


}
