/*
 * Wraps a dbimodel constraint list and offers two ways to create a constraint, forwarding each to
 * the wrapped list.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.Constr;
import com.zentaria.model.ConstrList;
import com.zentaria.model.util.ExternalUtil;

public class ConstrListImplInternal
  extends ModelEntityListImplInternal<Constr, com.zentaria.model.dbimodel.Constr>
  implements ConstrList {

  private com.zentaria.model.dbimodel.ConstrList internal;

  protected ConstrListImplInternal(com.zentaria.model.dbimodel.ConstrList internal) {
    super(internal);
    this.internal = internal;
  }

  /**
   * Forwards the orientation array as given; the result is cast to Constr after
   * ExternalUtil.returnObject.
   */
  public Constr create(String s, String [] cOrientation) {
        return (Constr) ExternalUtil.returnObject(internal.create(s, cOrientation),true);
  }

  /**
   * Passes an integer in place of the orientation array; conversion and cast are the same.
   */
  public Constr create(String s, int iGlobal) {
        return (Constr) ExternalUtil.returnObject(internal.create(s, iGlobal),true);
  }

}
