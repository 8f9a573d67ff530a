/*
 * Wraps an internal CapeOpen feature list, adding a typed create that checks the API permission,
 * runs the internal create in a privileged block and converts the new feature through
 * ExternalUtil.returnObject.
 */
package com.zentaria.model.impl;

import com.zentaria.model.CapeOpenFeature;
import com.zentaria.model.CapeOpenFeatureList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class CapeOpenFeatureListImpl extends FunctionFeatureListImpl implements CapeOpenFeatureList {

  /**
   * The same object passed to the function-feature list superclass, held with its CapeOpen type so
   * create needs no cast.
   */
  private com.zentaria.model.dbimodel.CapeOpenFeatureList internal;

  protected CapeOpenFeatureListImpl(com.zentaria.model.dbimodel.CapeOpenFeatureList internal) {
    super(internal);
    this.internal = internal;
  }

  @Override
  public CapeOpenFeature create(final String tag, final String type) {
    CsPermission.checkPermission(CsPermission.API_PERMISSION);
    return (CapeOpenFeature) AccessController.doPrivileged(new PrivilegedAction() {
      public CapeOpenFeature create() {
        return (CapeOpenFeature) ExternalUtil.returnObject(CapeOpenFeatureListImpl.this.internal.create(tag, type), false);
      }

      @Override
      public Object run() {
        return create();
      }
    });
  }
}
