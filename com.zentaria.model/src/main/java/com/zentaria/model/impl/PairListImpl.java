/*
 * Wraps an internal pair list and adds pair creation and reordering on top of the generic list
 * behaviour inherited from ModelEntityListImpl. Each method checks the API permission and then
 * runs the internal list call inside AccessController.doPrivileged.
 */
package com.zentaria.model.impl;

import com.zentaria.model.Pair;
import com.zentaria.model.PairList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class PairListImpl extends ModelEntityListImpl<Pair, com.zentaria.model.dbimodel.Pair> implements PairList {

  /**
   * The same list object passed to the superclass, kept under its specific type so create and move
   * can be called on it directly.
   */
  private com.zentaria.model.dbimodel.PairList internal;

  protected PairListImpl(com.zentaria.model.dbimodel.PairList obj) {
    super(obj);
    this.internal = obj;
  }

  public Pair create(final String type, final String src, final String dst) {
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged(new PrivilegedAction<Pair>() {
      public Pair call() {
        // The internal pair that is created gets wrapped through ExternalUtil.returnObject and
        // cast to Pair before it reaches the caller.
        return (Pair) ExternalUtil.returnObject(internal.create(type, src, dst), false);
      }

      public Pair run() {
        return call();
      }
    });
  }

  /**
   * Identical to the three-argument create, except that pos is also forwarded to the internal
   * list.
   */
  public Pair create(final String type, final String src, final String dst, final int pos) {
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged(new PrivilegedAction<Pair>() {
      public Pair call() {
        return (Pair) ExternalUtil.returnObject(internal.create(type, src, dst, pos), false);
      }

      public Pair run() {
        return call();
      }
    });
  }

  public void move(final String tag, final int pos) {
    CsPermission.check(CsPermission.API_PERMISSION);
    AccessController.doPrivileged(new PrivilegedAction<Object>() {


      // move returns nothing, so the action returns null only to satisfy the PrivilegedAction
      // type.
      public Object run() {
        internal.move(tag, pos);
        return null;
      }
    });
  }
}
