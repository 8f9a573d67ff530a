/*
 * Wraps a dbimodel field list so that fields created through it come back as public Field objects.
 * General list handling is inherited from ModelEntityListImplInternal.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.Field;
import com.zentaria.model.FieldList;
import com.zentaria.model.util.ExternalUtil;

public class FieldListImplInternal extends ModelEntityListImplInternal<Field, com.zentaria.model.dbimodel.Field> implements FieldList {

  private com.zentaria.model.dbimodel.FieldList internal;

  /**
   * Initializes the internal instance.
   *
   * @param internal the internal instance
   */
  protected FieldListImplInternal(com.zentaria.model.dbimodel.FieldList internal) {
    super(internal);
    this.internal = internal;
  }

  /**
   * The tag and mesh strings go to the internal create call, whose result is passed through
   * ExternalUtil.returnObject and cast to Field.
   */
  public Field create(java.lang.String tag, java.lang.String mesh) {
    return (Field)ExternalUtil.returnObject(this.internal.create(tag, mesh), true);
	}

}
