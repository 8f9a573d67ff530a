/*
 * Extends the result-feature wrapper with table column descriptions and units read from an
 * internal numerical feature. Both getters check CsPermission.API_ACCESS rather than the ACCESS
 * most wrappers here use. They then return the internal array unconverted from inside
 * AccessController.doPrivileged, with includeEval forwarded unchanged.
 */
package com.zentaria.model.impl;

import com.zentaria.model.NumericalBaseFeature;
import java.security.AccessController;
import com.zentaria.util.classes.CsPermission;
import java.security.PrivilegedAction;

public class NumericalBaseFeatureImpl extends ResultBaseFeatureImpl implements NumericalBaseFeature {
  private com.zentaria.model.dbimodel.NumericalBaseFeature internal;

  protected NumericalBaseFeatureImpl(com.zentaria.model.dbimodel.NumericalBaseFeature numericalbaseFeatureImpl) {
    super(numericalbaseFeatureImpl);
    this.internal = numericalbaseFeatureImpl;
  }

  public String[] getTableColumnDescriptions(final boolean includeEval) {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<String[]>() {
      public String[] run() {
        return internal.getTableColumnDescriptions(includeEval);
      }
    });
  }

  /**
   * The units getter mirrors getTableColumnDescriptions in its permission check and flag handling.
   */
  public String[] getTableColumnUnits(final boolean includeEval) {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<String[]>() {
      public String[] run() {
        return internal.getTableColumnUnits(includeEval);
      }
    });
  }
}
