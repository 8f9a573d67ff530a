/*
 * Wraps an internal CapeOpen container entity that creates and looks up CapeOpen features, returns
 * their list and creates materials. Every method checks the API permission first, then calls the
 * internal object inside a privileged block and converts the result through
 * ExternalUtil.returnObject before casting it to the API type.
 */
package com.zentaria.model.impl;

import com.zentaria.model.CapeOpen;
import com.zentaria.model.CapeOpenFeature;
import com.zentaria.model.CapeOpenFeatureList;
import com.zentaria.model.Material;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class CapeOpenImpl extends ModelEntityImpl implements CapeOpen {

  private com.zentaria.model.dbimodel.CapeOpen internal;

  protected CapeOpenImpl(com.zentaria.model.dbimodel.CapeOpen internal) {
    super(internal);
    this.internal = internal;
  }

  /**
   * There is no identity shortcut here: the container is not a feature, so create's result always
   * goes through returnObject.
   */
  public CapeOpenFeature create(final String tag, final String type) {
    CsPermission.checkPermission(CsPermission.API_PERMISSION);
    return (CapeOpenFeature) AccessController.doPrivileged(new PrivilegedAction() {
      public CapeOpenFeature create() {
        return (CapeOpenFeature) ExternalUtil.returnObject(CapeOpenImpl.this.internal.create(tag, type), false);
      }

      @Override
      public Object run() {
        return create();
      }
    });
  }

  /**
   * All ten arguments, arrays included, are forwarded unchanged to the internal createMaterial.
   * This method neither validates nor copies them.
   */
  public Material createMaterial(final String tag, final String type, final String filename, final String[] system, final String[] components, final String[] phases, final String[][] options, final String desc, final String[][] properties, final String[] selections) {
    CsPermission.checkPermission(CsPermission.API_PERMISSION);
    return (Material) AccessController.doPrivileged(new PrivilegedAction() {
      public Material createMaterial() {
        // The cast expects returnObject to yield a Material. A result of any other type fails with
        // ClassCastException at this cast, inside the privileged block.
        return (Material) ExternalUtil.returnObject(CapeOpenImpl.this.internal.createMaterial(tag, type, filename, system, components, phases, options, desc, properties, selections), false);
      }

      @Override
      public Object run() {
        return createMaterial();
      }
    });
  }

  public CapeOpenFeatureList feature() {
    CsPermission.checkPermission(CsPermission.API_PERMISSION);
    return (CapeOpenFeatureList) AccessController.doPrivileged(new PrivilegedAction() {
      public CapeOpenFeatureList feature() {
        return (CapeOpenFeatureList) ExternalUtil.returnObject(CapeOpenImpl.this.internal.feature(), false);
      }

      @Override
      public Object run() {
        return feature();
      }
    });
  }

  public CapeOpenFeature feature(final String tag) {
    CsPermission.checkPermission(CsPermission.API_PERMISSION);
    return (CapeOpenFeature) AccessController.doPrivileged(new PrivilegedAction() {
      public CapeOpenFeature feature() {
        // Looks up a feature by tag on the container. Unlike CapeOpenFeatureImpl.feature(tag), it
        // has no self-return case.
        return (CapeOpenFeature) ExternalUtil.returnObject(CapeOpenImpl.this.internal.feature(tag), false);
      }

      @Override
      public Object run() {
        return feature();
      }
    });
  }
}
