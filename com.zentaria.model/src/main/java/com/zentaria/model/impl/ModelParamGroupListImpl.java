/*
 * Exposes an ordered list of parameter groups through the public list interface, wrapping an
 * internal list that the generic superclass also holds. create and move check MODEL_ACCESS with
 * CsPermission, then call the internal list inside AccessController.doPrivileged. create converts
 * the new internal group with ExternalUtil.returnObject.
 */
package com.zentaria.model.impl;

import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class ModelParamGroupListImpl
    extends
    GenericModelEntityListImpl<com.zentaria.model.ModelParamGroup, com.zentaria.model.dbimodel.ModelParamGroup>
    implements com.zentaria.model.ModelParamGroupList {

  /**
   * Typed reference to the internal list, so the list-specific create and move need no cast; only
   * the constructor assigns it.
   */
  private com.zentaria.model.dbimodel.ModelParamGroupList internal;

  protected ModelParamGroupListImpl(
      com.zentaria.model.dbimodel.ModelParamGroupList internal) {
    super(internal);
    this.internal = internal;
  }

  @Override
  public com.zentaria.model.ModelParamGroup create(
      final String tag) {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    return AccessController
        .doPrivileged(new PrivilegedAction<com.zentaria.model.ModelParamGroup>() {
          public com.zentaria.model.ModelParamGroup perform() {
            // The new internal group is always converted through ExternalUtil.returnObject and
            // then cast to the public group type.
            return (com.zentaria.model.ModelParamGroup) ExternalUtil
                .returnObject(
                    ModelParamGroupListImpl.this.internal
                        .create(tag),
                    false);
          }

          @Override
          public com.zentaria.model.ModelParamGroup run() {
            return perform();
          }
        });
  }

  /**
   * Forwards tag and ix unchanged; this wrapper adds no range check on ix and returns nothing.
   */
  public void move(final String tag, final int ix) {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    AccessController
        .doPrivileged(new PrivilegedAction<Object>() {
          @Override
          public Object run() {
            ModelParamGroupListImpl.this.internal.move(tag, ix);
            return null;
          }
        });
  }

}
