/*
 * Component-level wrapper for a pair list, offering two create overloads that forward to the
 * wrapped dbimodel.ComponentPairList.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.ComponentPairList;
import com.zentaria.model.Pair;
import com.zentaria.model.util.ExternalUtil;

public class ComponentPairListImplInternal
  extends PairListImplInternal implements ComponentPairList {

  private com.zentaria.model.dbimodel.ComponentPairList internal;

  protected ComponentPairListImplInternal(com.zentaria.model.dbimodel.ComponentPairList internal) {
    super(internal);
    this.internal = internal;
  }


  public Pair create(String s, String cType) {
        return (Pair) ExternalUtil.returnObject(internal.create(s, cType),true);

  }


  /**
   * Like the two-argument form, but also forwards the integer id; the result is cast to Pair after
   * ExternalUtil.returnObject.
   */
  public Pair create(String s, String pairType,int id) {
        return (Pair) ExternalUtil.returnObject(internal.create(s, pairType,id),true);
    }

}
