/*
 * Wraps an internal BEM feature for API callers. selection(tag) checks the API permission, then
 * runs the internal lookup inside a privileged block and passes the result through
 * ExternalUtil.returnObject before casting it to LocalSelection.
 */
package com.zentaria.model.impl;

import com.zentaria.model.BEMFeature;
import com.zentaria.model.LocalSelection;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class BEMFeatureImpl extends PropFeatureImpl implements BEMFeature {

  /**
   * The same object given to the superclass, kept with its BEM-specific type so selection can be
   * called without a cast.
   */
  private com.zentaria.model.dbimodel.BEMFeature internal;

  protected BEMFeatureImpl(com.zentaria.model.dbimodel.BEMFeature internal) {
    super(internal);
    this.internal = internal;
  }

  @Override
  public LocalSelection selection(final String tag) {
    CsPermission.checkPermission(CsPermission.API_PERMISSION);
    return (LocalSelection) AccessController.doPrivileged(new PrivilegedAction() {
      public LocalSelection selection() {
        return (LocalSelection) ExternalUtil.returnObject(BEMFeatureImpl.this.internal.selection(tag), false);
      }

      @Override
      public Object run() {
        return selection();
      }
    });
  }
}
