/*
 * Exposes a list of units to outside callers and offers three ways to create a unit: from a
 * dimension vector, from a symbol and quantity, or from other units with exponents. Each form
 * checks the API permission, calls the matching internal create inside a privileged block, and
 * converts the result with ExternalUtil.returnObject before casting it to Unit.
 */
package com.zentaria.model.impl;

import com.zentaria.model.Unit;
import com.zentaria.model.UnitList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class UnitListImpl extends ModelEntityListImpl<Unit,com.zentaria.model.dbimodel.Unit> implements UnitList {

  private com.zentaria.model.dbimodel.UnitList internal;

  protected UnitListImpl(com.zentaria.model.dbimodel.UnitList internal) {
    super(internal);
    this.internal = internal;
  }

  /**
   * Creates a unit from a tag and an int dimension array; the array reference is forwarded as
   * given.
   */
  public Unit create(final String tag, final int[] dimension) {

    final String capturedTag = tag;
    final int[] capturedDimension = dimension;

    CsPermission.checkPermission(CsPermission.API_PERMISSION);

    return AccessController
        .doPrivileged(new PrivilegedAction<Unit>() {
          public Unit call() {
            return (Unit) ExternalUtil.returnObject(internal.create(capturedTag, capturedDimension), false);
          }

          @Override
          public Unit run() {
            return call();
          }
        });

  }

  /**
   * Symbol and quantity are plain strings passed unchanged to the internal create call.
   */
  public Unit create(final String tag,
      final String symbol, final String quantity) {

    final String capturedTag = tag;
    final String capturedSymbol = symbol;
    final String capturedQuantity = quantity;

    CsPermission.checkPermission(CsPermission.API_PERMISSION);

    return AccessController
        .doPrivileged(new PrivilegedAction<Unit>() {
          public Unit call() {
            return (Unit) ExternalUtil.returnObject(internal.create(capturedTag, capturedSymbol, capturedQuantity), false);
          }

          @Override
          public Unit run() {
            return call();
          }
        });
  }

  /**
   * units and exponents are read as parallel arrays by the internal create call, and this wrapper
   * does not compare their lengths.
   */
  public Unit create(final String tag,
      final String[] units, final int[] exponents) {

    final String capturedTag = tag;
    final String[] capturedUnits = units;
    final int[] capturedExponents = exponents;

    CsPermission.checkPermission(CsPermission.API_PERMISSION);

    return AccessController
        .doPrivileged(new PrivilegedAction<Unit>() {
          public Unit call() {
            return (Unit) ExternalUtil.returnObject(internal.create(capturedTag, capturedUnits, capturedExponents), false);
          }

          @Override
          public Unit run() {
            return call();
          }
        });
  }
}
