/*
 * Exposes a unit system to outside callers through three groups of units: additional, base and
 * derived. Each group has a no-argument form that returns the whole list and a tag form that
 * returns one unit. Each method checks the API permission first, then queries the wrapped internal
 * system inside a privileged block and converts the result with ExternalUtil.returnObject. No
 * state is kept beyond the wrapped internal object.
 */
package com.zentaria.model.impl;

import com.zentaria.model.Unit;
import com.zentaria.model.UnitList;
import com.zentaria.model.UnitSystem;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class UnitSystemImpl extends ModelEntityImpl implements UnitSystem {

  private com.zentaria.model.dbimodel.UnitSystem internal;

  protected UnitSystemImpl(com.zentaria.model.dbimodel.UnitSystem internal) {
    super(internal);
    this.internal = internal;
  }

  /**
   * Returns the additional-unit list as a converted UnitList rather than the internal list type.
   */
  public UnitList additionalUnit() {

    CsPermission.checkPermission(CsPermission.API_PERMISSION);

    return AccessController
        .doPrivileged(new PrivilegedAction<UnitList>() {

          public UnitList call() {
            return (UnitList) ExternalUtil.returnObject(internal.additionalUnit(), false);
          }

          @Override
          public UnitList run() {
            return call();
          }
        });

  }

  /**
   * Looks up one additional unit by tag; whatever the internal lookup returns for an unknown tag
   * is converted and returned as is.
   */
  public Unit additionalUnit(final String tag) {

    final String capturedTag = tag;

    CsPermission.checkPermission(CsPermission.API_PERMISSION);

    return AccessController
        .doPrivileged(new PrivilegedAction<Unit>() {

          public Unit call() {
            return (Unit) ExternalUtil.returnObject(internal.additionalUnit(capturedTag), false);
          }

          @Override
          public Unit run() {
            return call();
          }
        });

  }

  /**
   * Base-unit list, following the same pattern as additionalUnit().
   */
  public UnitList baseUnit() {

    CsPermission.checkPermission(CsPermission.API_PERMISSION);

    return AccessController
        .doPrivileged(new PrivilegedAction<UnitList>() {

          public UnitList call() {
            return (UnitList) ExternalUtil.returnObject(internal.baseUnit(), false);
          }

          @Override
          public UnitList run() {
            return call();
          }
        });

  }

  /**
   * Looks up a single base unit by tag on the internal system.
   */
  public Unit baseUnit(final String tag) {

    final String capturedTag = tag;

    CsPermission.checkPermission(CsPermission.API_PERMISSION);

    return AccessController
        .doPrivileged(new PrivilegedAction<Unit>() {

          public Unit call() {
            return (Unit) ExternalUtil.returnObject(internal.baseUnit(capturedTag), false);
          }

          @Override
          public Unit run() {
            return call();
          }
        });

  }

  /**
   * Derived-unit list, converted in the same way as the other two groups.
   */
  public UnitList derivedUnit() {

    CsPermission.checkPermission(CsPermission.API_PERMISSION);

    return AccessController
        .doPrivileged(new PrivilegedAction<UnitList>() {

          public UnitList call() {
            return (UnitList) ExternalUtil.returnObject(internal.derivedUnit(), false);
          }

          @Override
          public UnitList run() {
            return call();
          }
        });

  }

  /**
   * Single derived unit by tag, following the same pattern as the other tag lookups.
   */
  public Unit derivedUnit(final String tag) {

    final String capturedTag = tag;

    CsPermission.checkPermission(CsPermission.API_PERMISSION);

    return AccessController
        .doPrivileged(new PrivilegedAction<Unit>() {

          public Unit call() {
            return (Unit) ExternalUtil.returnObject(internal.derivedUnit(capturedTag), false);
          }

          @Override
          public Unit run() {
            return call();
          }
        });

  }

}
