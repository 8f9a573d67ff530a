/*
 * Exposes an internal multigrid level through the public MultigridLevel interface, reading and
 * setting its discretization and mesh for a given geometry. Every method checks the ACCESS
 * permission against the caller, then makes the internal call under AccessController.doPrivileged.
 * The one-argument getters return the internal string directly, and the two-argument setters
 * return a MultigridLevel so that calls can be chained.
 */
package com.zentaria.model.impl;

import com.zentaria.model.MultigridLevel;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class MultigridLevelImpl extends PropFeatureImpl implements MultigridLevel {
  private com.zentaria.model.dbimodel.MultigridLevel internal;

  protected MultigridLevelImpl(com.zentaria.model.dbimodel.MultigridLevel multigridLevelImpl) {
    super(multigridLevelImpl);
    this.internal = multigridLevelImpl;
  }

  public String discretization(final String geom) {
    CsPermission.checkPermission(CsPermission.ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<String>() {
      public String run() {
        return internal.discretization(geom);
      }
    });
  }

  public MultigridLevel discretization(final String geom, final String discret)
  {
    CsPermission.checkPermission(CsPermission.ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<MultigridLevel>() {
      public MultigridLevel run() {
        com.zentaria.model.dbimodel.MultigridLevel res = internal.discretization(geom, discret);
        // When the internal setter returns its own object, this wrapper is returned instead of
        // going through returnObject, so chained calls keep working on the same public instance;
        // any other result is converted and cast.
        return res == internal ? MultigridLevelImpl.this : (MultigridLevel)ExternalUtil.returnObject(res, false);
      }
    });
  }

  public String mesh(final String geom) {
    CsPermission.checkPermission(CsPermission.ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<String>() {
      public String run() {
        return internal.mesh(geom);
      }
    });
  }

  public MultigridLevel mesh(final String geom, final String mesh)
  {
    CsPermission.checkPermission(CsPermission.ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<MultigridLevel>() {
      public MultigridLevel run() {
        com.zentaria.model.dbimodel.MultigridLevel res = internal.mesh(geom, mesh);
        // This setter applies the same identity check as the discretization setter.
        return res == internal ? MultigridLevelImpl.this : (MultigridLevel)ExternalUtil.returnObject(res, false);
      }
    });
  }
}
