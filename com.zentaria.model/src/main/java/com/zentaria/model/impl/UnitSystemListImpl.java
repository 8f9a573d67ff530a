/*
 * Exposes the list of unit systems to outside callers. It can report built-in tags, create a
 * system under a tag, or load one by tag. Each call checks the API permission, runs against the
 * wrapped internal list inside a privileged block, and converts returned systems with
 * ExternalUtil.returnObject.
 */
package com.zentaria.model.impl;

import com.zentaria.model.UnitSystem;
import com.zentaria.model.UnitSystemList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class UnitSystemListImpl extends ModelEntityListImpl<UnitSystem,com.zentaria.model.dbimodel.UnitSystem> implements UnitSystemList {

  private com.zentaria.model.dbimodel.UnitSystemList internal;

  protected UnitSystemListImpl(com.zentaria.model.dbimodel.UnitSystemList internal) {
    super(internal);
    this.internal = internal;
  }

  /**
   * Returns the tag array exactly as the internal list produces it.
   */
  public String[] builtInTags() {

    CsPermission.checkPermission(CsPermission.API_PERMISSION);

    return AccessController
        .doPrivileged(new PrivilegedAction<String[]>() {

          public String[] call() {
            return internal.builtInTags();
          }

          @Override
          public String[] run() {
            return call();
          }
        });

  }

  /**
   * Creates the system internally and converts the result to the public UnitSystem type.
   */
  public UnitSystem create(final String tag) {

    final String capturedTag = tag;

    CsPermission.checkPermission(CsPermission.API_PERMISSION);

    return AccessController
        .doPrivileged(new PrivilegedAction<UnitSystem>() {
          public UnitSystem call() {
            return (UnitSystem) ExternalUtil.returnObject(internal.create(capturedTag), false);
          }
          @Override
          public UnitSystem run() {
            return call();
          }
        });

  }

  /**
   * Unlike the other methods here, load captures its final parameter directly and puts the whole
   * body in run with no separate call method; the checks and conversion are the same.
   */
  public UnitSystem load(final String tag) {
    CsPermission.checkPermission(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged(new PrivilegedAction<UnitSystem>() {
      public UnitSystem run() {
        return (UnitSystem) ExternalUtil.returnObject(internal.load(tag), false);
      }
    });
  }
}
