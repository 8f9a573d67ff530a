/*
 * Wraps a dbimodel coordinate system list, forwarding the three-argument create and move to it.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.Coordsys;
import com.zentaria.model.CoordsysList;
import com.zentaria.model.util.ExternalUtil;

public class CoordsysListImplInternal
  extends PropFeatureListImplInternal<Coordsys, com.zentaria.model.dbimodel.Coordsys>
  implements CoordsysList {

  private com.zentaria.model.dbimodel.CoordsysList internal;

  protected CoordsysListImplInternal(com.zentaria.model.dbimodel.CoordsysList internal) {
    super(internal);
    this.internal = internal;
  }

  /**
   * Both tags and the type go to the wrapped list; the result is cast to Coordsys after
   * ExternalUtil.returnObject.
   */
  public Coordsys create(String fromTag, String toTag, String cType) {
        return (Coordsys) ExternalUtil.returnObject(internal.create(fromTag,toTag, cType),true);
  }

  /**
   * Moves the entry tagged oldPos to index newPos in the wrapped list; nothing is returned or
   * checked here.
   */
  public void move(String oldPos, int newPos) {
    internal.move(oldPos,newPos);
  }

}
