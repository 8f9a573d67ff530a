/*
 * Wraps an internal BEM feature list. create(tag, type) checks the API permission, runs the
 * internal create inside a privileged block and converts the new element with
 * ExternalUtil.returnObject.
 */
package com.zentaria.model.impl;

import com.zentaria.model.BEMFeature;
import com.zentaria.model.BEMFeatureList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class BEMFeatureListImpl extends PropFeatureListImpl<BEMFeature, com.zentaria.model.dbimodel.BEMFeature> implements BEMFeatureList {

  private com.zentaria.model.dbimodel.BEMFeatureList internal;

  protected BEMFeatureListImpl(com.zentaria.model.dbimodel.BEMFeatureList internal) {
    super(internal);
    this.internal = internal;
  }

  @Override
  public BEMFeature create(final String tag, final String type) {
    // The check runs before doPrivileged, so it is judged in the caller's access context rather
    // than with this code's elevated rights.
    CsPermission.checkPermission(CsPermission.API_PERMISSION);
    return (BEMFeature) AccessController.doPrivileged(new PrivilegedAction() {
      public BEMFeature create() {
        return (BEMFeature) ExternalUtil.returnObject(BEMFeatureListImpl.this.internal.create(tag, type), false);
      }

      @Override
      public Object run() {
        return create();
      }
    });
  }
}
