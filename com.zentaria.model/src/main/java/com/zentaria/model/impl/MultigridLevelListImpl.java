/*
 * Adapts an internal list of multigrid levels to the public MultigridLevelList, adding creation of
 * a level by tag and reordering; the generic list behaviour comes from PropFeatureListImpl. Both
 * methods check ACCESS against the caller before running the internal call under
 * AccessController.doPrivileged.
 */
package com.zentaria.model.impl;

import com.zentaria.model.MultigridLevel;
import com.zentaria.model.MultigridLevelList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class MultigridLevelListImpl extends PropFeatureListImpl<MultigridLevel, com.zentaria.model.dbimodel.MultigridLevel> implements MultigridLevelList {
  private com.zentaria.model.dbimodel.MultigridLevelList internal;

  protected MultigridLevelListImpl(com.zentaria.model.dbimodel.MultigridLevelList multigridLevelListImpl) {
    super(multigridLevelListImpl);
    this.internal = multigridLevelListImpl;
  }

  public MultigridLevel create(final String tag) {
    CsPermission.checkPermission(CsPermission.ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<MultigridLevel>() {
      public MultigridLevel run() {
        return (MultigridLevel)ExternalUtil.returnObject(internal.create(tag), false);
      }
    });
  }

  public void move(final String state, final int before) {
    CsPermission.checkPermission(CsPermission.ACCESS);
    // The action returns null only because PrivilegedAction needs a value. The internal move
    // returns nothing, and before is passed through without a range check here.
    AccessController.doPrivileged(new PrivilegedAction<Object>() { 
      public Object run() {
        internal.move(state, before);
        return null;
      }
    });
  }
}
