/*
 * Wraps a dbimodel coefficient list as the public CoeffList, forwarding each create call to the
 * wrapped list and passing the new coefficient through ExternalUtil.returnObject before casting it
 * to Coeff.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.Coeff;
import com.zentaria.model.CoeffList;
import com.zentaria.model.util.ExternalUtil;

public class CoeffListImplInternal extends ModelEntityListImplInternal<Coeff, com.zentaria.model.dbimodel.Coeff>
    implements CoeffList {

  private com.zentaria.model.dbimodel.CoeffList internal;

  protected CoeffListImplInternal(com.zentaria.model.dbimodel.CoeffList internal) {
    super(internal);
    this.internal = internal;
  }

  public Coeff create(String s, String cExpr) {
    return (Coeff) ExternalUtil.returnObject(internal.create(s, cExpr),true);

  }

  /**
   * Works like the single-expression form, but hands the whole expression array to the wrapped
   * list's create unchanged.
   */
  public Coeff create(String s, String [] cExpr) {
    return (Coeff) ExternalUtil.returnObject(internal.create(s, cExpr),true);
  }


}
