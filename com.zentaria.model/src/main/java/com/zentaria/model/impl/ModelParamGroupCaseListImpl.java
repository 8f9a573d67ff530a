/*
 * Exposes an ordered list of parameter-group cases through the public list interface, wrapping an
 * internal list that is also handed to the generic superclass. Both methods check MODEL_ACCESS
 * with CsPermission before calling the internal list inside AccessController.doPrivileged. create
 * converts the new internal case with ExternalUtil.returnObject, and move returns nothing.
 */
package com.zentaria.model.impl;

import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class ModelParamGroupCaseListImpl
    extends
    GenericModelEntityListImpl<com.zentaria.model.ModelParamGroupCase, com.zentaria.model.dbimodel.ModelParamGroupCase>
    implements com.zentaria.model.ModelParamGroupCaseList {

  /**
   * Typed reference to the same internal list given to super, so create and move can reach
   * list-specific members without a cast.
   */
  private com.zentaria.model.dbimodel.ModelParamGroupCaseList internal;

  protected ModelParamGroupCaseListImpl(
      com.zentaria.model.dbimodel.ModelParamGroupCaseList internal) {
    super(internal);
    this.internal = internal;
  }

  @Override
  public com.zentaria.model.ModelParamGroupCase create(
      final String tag) {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    return AccessController
        .doPrivileged(new PrivilegedAction<com.zentaria.model.ModelParamGroupCase>() {
          public com.zentaria.model.ModelParamGroupCase perform() {
            // The new internal case is always passed through ExternalUtil.returnObject, with no
            // identity test against an existing wrapper, and then cast to the public case type.
            return (com.zentaria.model.ModelParamGroupCase) ExternalUtil
                .returnObject(
                    ModelParamGroupCaseListImpl.this.internal
                        .create(tag), false);
          }

          @Override
          public com.zentaria.model.ModelParamGroupCase run() {
            return perform();
          }
        });
  }

  /**
   * Forwards tag and ix unchanged; this wrapper adds no range or lookup check of its own.
   */
  public void move(final String tag, final int ix) {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    AccessController
        .doPrivileged(new PrivilegedAction<Object>() {
          @Override
          public Object run() {
            ModelParamGroupCaseListImpl.this.internal.move(tag,
                ix);
            return null;
          }
        });
  }

}
