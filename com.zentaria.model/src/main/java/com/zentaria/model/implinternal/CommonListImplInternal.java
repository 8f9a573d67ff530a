/*
 * Wraps a dbimodel common list and forwards feature creation, insertion and reordering to it.
 * Created features come back through ExternalUtil.returnObject, while insert and move results pass
 * through untouched.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.CommonFeature;
import com.zentaria.model.CommonList;
import com.zentaria.model.util.ExternalUtil;

public class CommonListImplInternal
    extends PropFeatureListImplInternal<CommonFeature, com.zentaria.model.dbimodel.CommonFeature>
    implements CommonList {

  private com.zentaria.model.dbimodel.CommonList internal;

  protected CommonListImplInternal(com.zentaria.model.dbimodel.CommonList internal) {
    super(internal);
    this.internal = internal;
  }

  @Override
  public CommonFeature create(String s, String cName) {
    return (CommonFeature) ExternalUtil.returnObject(internal.create(s, cName),true);
  }

  public CommonFeature create(String s, String cName, String name) {
    return (CommonFeature) ExternalUtil.returnObject(internal.create(s, cName, name),true);
  }

  /**
   * Returns the wrapped list's string table as is; sNew is forwarded as the same varargs array.
   */
  public String[][] insert(String fromTag, String[] toTags, String ... sNew) {
    return internal.insert(fromTag,toTags,sNew);
  }

  public void move(String oldPos, int newPos) {
    internal.move(oldPos,newPos);
  }

}
