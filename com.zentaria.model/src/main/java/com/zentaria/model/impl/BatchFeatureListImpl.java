/*
 * Wraps an internal batch feature list. create and move check the API permission and then delegate
 * to the internal list inside a privileged block, and created features are converted through
 * ExternalUtil.returnObject. problemNames is not delegated and always throws.
 */
package com.zentaria.model.impl;

import com.zentaria.util.exceptions.FlException;
import com.zentaria.model.BatchFeature;
import com.zentaria.model.BatchFeatureList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class BatchFeatureListImpl extends PropFeatureListImpl<BatchFeature, com.zentaria.model.dbimodel.BatchFeature> implements BatchFeatureList {

  private com.zentaria.model.dbimodel.BatchFeatureList internal;

  protected BatchFeatureListImpl(com.zentaria.model.dbimodel.BatchFeatureList internal) {
    super(internal);
    this.internal = internal;
  }

  @Override
  public BatchFeature create(final String tag, final String type) {
    CsPermission.checkPermission(CsPermission.API_PERMISSION);
    return (BatchFeature) AccessController.doPrivileged(new PrivilegedAction() {
      public BatchFeature create() {
        // This list has no identity shortcut, so the new element always goes through returnObject.
        return (BatchFeature) ExternalUtil.returnObject(BatchFeatureListImpl.this.internal.create(tag, type), false);
      }

      @Override
      public Object run() {
        return create();
      }
    });
  }

  public void move(final String tag, final int index) {
    CsPermission.checkPermission(CsPermission.API_PERMISSION);
    AccessController.doPrivileged(new PrivilegedAction<Object>() {
      @Override
      public Object run() {
        // tag and index are passed through unchanged. No range or tag check is made here, so any
        // such handling is the internal list's.
        BatchFeatureListImpl.this.internal.move(tag, index);
        return null;
      }
    });
  }

  public String[] problemNames() {
    // Always throws FlException, without a permission check and without touching the internal
    // list.
    throw new FlException("X_is_not_available#BatchFeatureList.problemNames");
  }
}
