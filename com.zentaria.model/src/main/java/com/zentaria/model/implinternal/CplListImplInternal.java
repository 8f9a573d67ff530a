/*
 * Wraps a dbimodel Cpl list, forwarding both create overloads and move to it.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.Cpl;
import com.zentaria.model.CplList;
import com.zentaria.model.util.ExternalUtil;

public class CplListImplInternal
  extends PropFeatureListImplInternal<Cpl, com.zentaria.model.dbimodel.Cpl>
  implements CplList {

  private com.zentaria.model.dbimodel.CplList internal;

  protected CplListImplInternal(com.zentaria.model.dbimodel.CplList internal) {
    super(internal);
    this.internal = internal;
  }

  /**
   * Overrides the inherited two-argument create so that it uses the Cpl-typed wrapped list and
   * casts the result to Cpl.
   */
  @Override
  public Cpl create(String s, String cType) {
        return (Cpl) ExternalUtil.returnObject(internal.create(s, cType),true);

  }

  /**
   * Adds a name argument to the two-argument form; conversion and cast are the same.
   */
  public Cpl create(String s, String pairType,String name) {
        return (Cpl) ExternalUtil.returnObject(internal.create(s, pairType,name),true);
    }

  /**
   * Moves the entry tagged oldPos to index newPos in the wrapped list, with no return value.
   */
  public void move(String oldPos, int newPos) {
    internal.move(oldPos,newPos);

  }

}
