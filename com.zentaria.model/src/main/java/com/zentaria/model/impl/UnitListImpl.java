package com.zentaria.model.impl;

import com.zentaria.model.Unit;
import com.zentaria.model.UnitList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * List wrapper for units. Every create overload returns the wrapped internal result.
 */
public class UnitListImpl extends ModelEntityListImpl<Unit,com.zentaria.model.dbimodel.Unit> implements UnitList {

  private com.zentaria.model.dbimodel.UnitList internal;

  protected UnitListImpl(com.zentaria.model.dbimodel.UnitList internal) {
    super(internal);
    this.internal = internal;
  }

  /**
   * Creates from a tag and an int array. The ints are passed without checks.
   */
  public Unit create(final String paramString, final int[] paramArrayOfInt) {

    final String finalParamString = paramString;
    final int[] finalParamArrayOfInt = paramArrayOfInt;

    CsPermission.checkPermission(CsPermission.API_PERMISSION);

    return AccessController
        .doPrivileged(new PrivilegedAction<Unit>() {
          public Unit call() {
            // The cast assumes returnObject yields a Unit for an internal Unit.
            return (Unit) ExternalUtil.returnObject(internal.create(finalParamString, finalParamArrayOfInt), false);
          }

          @Override
          public Unit run() {
            return call();
          }
        });

  }

  /**
   * Three-string create overload, forwarded in argument order.
   */
  public Unit create(final String paramString1,
      final String paramString2, final String paramString3) {

    final String finalParamString1 = paramString1;
    final String finalParamString2 = paramString2;
    final String finalParamString3 = paramString3;

    CsPermission.checkPermission(CsPermission.API_PERMISSION);

    return AccessController
        .doPrivileged(new PrivilegedAction<Unit>() {
          public Unit call() {
            return (Unit) ExternalUtil.returnObject(internal.create(finalParamString1, finalParamString2, finalParamString3), false);
          }

          @Override
          public Unit run() {
            return call();
          }
        });
  }

  /**
   * Create from a tag plus parallel name and int arrays. Matching their lengths is up to the
   * internal list.
   */
  public Unit create(final String paramString,
      final String[] paramArrayOfString1, final int[] paramArrayOfInt) {

    final String finalParamString = paramString;
    final String[] finalParamArrayOfString1 = paramArrayOfString1;
    final int[] finalParamArrayOfInt = paramArrayOfInt;

    CsPermission.checkPermission(CsPermission.API_PERMISSION);

    return AccessController
        .doPrivileged(new PrivilegedAction<Unit>() {
          public Unit call() {
            return (Unit) ExternalUtil.returnObject(internal.create(finalParamString, finalParamArrayOfString1, finalParamArrayOfInt), false);
          }

          @Override
          public Unit run() {
            return call();
          }
        });
  }
}
