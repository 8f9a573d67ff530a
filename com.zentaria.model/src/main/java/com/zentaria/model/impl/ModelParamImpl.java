/*
 * Wraps an internal model-parameter object behind the public ModelParam interface, forwarding
 * group creation, lookup and moves to it. Each public method first calls
 * CsPermission.checkPermission with ACCESS in the caller's context. It then runs the internal call
 * inside AccessController.doPrivileged, so permission checks made by the internal layer stop at
 * this class's protection domain rather than reaching the caller's. Internal results go through
 * ExternalUtil.returnObject and are cast to the public type.
 */
package com.zentaria.model.impl;

import com.zentaria.model.ModelParam;
import com.zentaria.model.ModelParamGroup;
import com.zentaria.model.ModelParamGroupList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class ModelParamImpl extends ParamBaseImpl implements ModelParam {
  /**
   * The same object passed to the superclass, kept here with its specific type so that the group
   * and move calls can reach it without a cast.
   */
  private com.zentaria.model.dbimodel.ModelParam internal;

  protected ModelParamImpl(com.zentaria.model.dbimodel.ModelParam internal) {
    super(internal);
    this.internal = internal;
  }

  public ModelParamGroup create(final String nom) {
    CsPermission.checkPermission(CsPermission.ACCESS);
    // The cast after returnObject expects the internal create result to become a ModelParamGroup;
    // any other type throws ClassCastException, which propagates out of doPrivileged.
    return AccessController.doPrivileged(new PrivilegedAction<ModelParamGroup>() {
      public ModelParamGroup run() {
        return (ModelParamGroup) ExternalUtil.returnObject(internal
            .create(nom), false);
      }
    });
  }

  public ModelParamGroupList group() {
    CsPermission.checkPermission(CsPermission.ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<ModelParamGroupList>() {
      public ModelParamGroupList run() {
        return (ModelParamGroupList) ExternalUtil
            .returnObject(internal.group(), false);
      }
    });
  }

  public ModelParamGroup group(final String nom) {
    CsPermission.checkPermission(CsPermission.ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<ModelParamGroup>() {
      public ModelParamGroup run() {
        return (ModelParamGroup) ExternalUtil.returnObject(internal
            .group(nom), false);
      }
    });
  }

  public ModelParamGroup move(final String groupe, final String elem) {
    CsPermission.checkPermission(CsPermission.ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<ModelParamGroup>() {
      public ModelParamGroup run() {
        return (ModelParamGroup) ExternalUtil.returnObject(internal.move(
            groupe, elem), false);
      }
    });
  }

  /**
   * This array overload hands the groups array to the internal move as is, with no copy or null
   * check here.
   */
  public ModelParamGroup move(final String[] groupes, final String elem) {
    CsPermission.checkPermission(CsPermission.ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<ModelParamGroup>() {
      public ModelParamGroup run() {
        return (ModelParamGroup) ExternalUtil.returnObject(internal.move(
            groupes, elem), false);
      }
    });
  }
}
