/*
 * Wraps an internal CapeOpen feature on top of the function-feature wrapper, adding child
 * creation, lookup and persistence storage. Each method checks the API permission, calls the
 * internal feature inside a privileged block and converts results through
 * ExternalUtil.returnObject. Calls that may return the internal feature itself return this wrapper
 * instead, which keeps fluent chains on the same object.
 */
package com.zentaria.model.impl;

import com.zentaria.model.CapeOpenFeature;
import com.zentaria.model.CapeOpenFeatureList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class CapeOpenFeatureImpl extends FunctionFeatureImpl implements CapeOpenFeature {

  /**
   * The same object the superclass receives, held with its CapeOpen type so CapeOpen-specific
   * calls need no cast.
   */
  private com.zentaria.model.dbimodel.CapeOpenFeature internal;

  protected CapeOpenFeatureImpl(com.zentaria.model.dbimodel.CapeOpenFeature internal) {
    super(internal);
    this.internal = internal;
  }

  @Override
  public CapeOpenFeature create(final String tag, final String type) {
    CsPermission.checkPermission(CsPermission.API_PERMISSION);
    return (CapeOpenFeature) AccessController.doPrivileged(new PrivilegedAction() {
      public CapeOpenFeature create() {
        com.zentaria.model.dbimodel.CapeOpenFeature result = CapeOpenFeatureImpl.this.internal.create(tag, type);
        // Identity check: when the internal create returns its own receiver, this wrapper is
        // returned rather than whatever returnObject would give for it.
        if (result == CapeOpenFeatureImpl.this.internal) return CapeOpenFeatureImpl.this;
        return (CapeOpenFeature) ExternalUtil.returnObject(result, false);
      }

      @Override
      public Object run() {
        return create();
      }
    });
  }

  @Override
  public CapeOpenFeatureList feature() {
    CsPermission.checkPermission(CsPermission.API_PERMISSION);
    return (CapeOpenFeatureList) AccessController.doPrivileged(new PrivilegedAction() {
      public CapeOpenFeatureList feature() {
        // The feature list has no identity shortcut and is always converted through returnObject.
        return (CapeOpenFeatureList) ExternalUtil.returnObject(CapeOpenFeatureImpl.this.internal.feature(), false);
      }

      @Override
      public Object run() {
        return feature();
      }
    });
  }

  @Override
  public CapeOpenFeature feature(final String tag) {
    CsPermission.checkPermission(CsPermission.API_PERMISSION);
    return (CapeOpenFeature) AccessController.doPrivileged(new PrivilegedAction() {
      public CapeOpenFeature feature() {
        com.zentaria.model.dbimodel.CapeOpenFeature result = CapeOpenFeatureImpl.this.internal.feature(tag);
        if (result == CapeOpenFeatureImpl.this.internal) return CapeOpenFeatureImpl.this;
        return (CapeOpenFeature) ExternalUtil.returnObject(result, false);
      }

      @Override
      public Object run() {
        return feature();
      }
    });
  }

  public CapeOpenFeature storePersistenceData() {
    CsPermission.checkPermission(CsPermission.API_PERMISSION);
    return (CapeOpenFeature) AccessController.doPrivileged(new PrivilegedAction() {
      public CapeOpenFeature storePersistenceData() {
        com.zentaria.model.dbimodel.CapeOpenFeature result = CapeOpenFeatureImpl.this.internal.storePersistenceData();
        // storePersistenceData may return the internal feature itself. In that case the caller
        // gets this wrapper back, so a chain such as f.storePersistenceData().feature(t) still
        // goes through this object.
        if (result == CapeOpenFeatureImpl.this.internal) return CapeOpenFeatureImpl.this;
        return (CapeOpenFeature) ExternalUtil.returnObject(result, false);
      }

      @Override
      public Object run() {
        return storePersistenceData();
      }
    });
  }
}
