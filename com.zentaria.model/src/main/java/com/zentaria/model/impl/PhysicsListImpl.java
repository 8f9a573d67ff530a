/*
 * Exposes a dbimodel PhysicsList through the public PhysicsList interface. Each create overload
 * builds an entry in the wrapped list and returns the object produced by
 * ExternalUtil.returnObject, cast to Physics. move passes tag and steps to the wrapped list
 * unchanged. Every method here calls CsPermission.check with API_PERMISSION, then does the
 * delegate call inside AccessController.doPrivileged. General list behaviour comes from
 * ModelEntityListImpl, which receives the same wrapped list in the constructor.
 */
package com.zentaria.model.impl;

import com.zentaria.model.PhysicsList;
import com.zentaria.model.physics.Physics;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class PhysicsListImpl extends ModelEntityListImpl<Physics, com.zentaria.model.dbimodel.physics.Physics> implements PhysicsList {
  /**
   * This is the same object handed to super, kept here under its PhysicsList type so create and
   * move can be called without casting.
   */
  private com.zentaria.model.dbimodel.PhysicsList internal;
  
  protected PhysicsListImpl(com.zentaria.model.dbimodel.PhysicsList phys) {
    super(phys);
    this.internal = phys;
  }
  
  public Physics create(String tag, String type) {
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged(new PrivilegedAction<Physics>() {
      public Physics perform() {
        // The anonymous class has no internal field of its own, so it reaches the outer instance's
        // reference through PhysicsListImpl.this.
        com.zentaria.model.dbimodel.physics.Physics obj = PhysicsListImpl.this.internal.create(tag, type);
        // returnObject is called with false in every overload. Its result is cast to the public
        // Physics type, so it must yield a Physics implementation for the created entity.
        return (Physics)ExternalUtil.returnObject(obj, false);
      }
      
      @Override
      public Physics run() {
        return perform();
      }
    });
  }
  
  public Physics create(String tag, String type, String interfaceTag) {
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged(new PrivilegedAction<Physics>() {
      public Physics perform() {
        com.zentaria.model.dbimodel.physics.Physics obj = PhysicsListImpl.this.internal.create(tag, type, interfaceTag);
        return (Physics)ExternalUtil.returnObject(obj, false);
      }
      
      @Override
      public Physics run() {
        return perform();
      }
    });
  }
  
  /**
   * opt is passed through as given. This overload and the next differ only in whether opt is a
   * flat or a two-level String array, which selects the matching create on the wrapped list.
   */
  public Physics create(String tag, String type, String interfaceTag, String[] opt) {
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged(new PrivilegedAction<Physics>() {
      public Physics perform() {
        com.zentaria.model.dbimodel.physics.Physics obj = PhysicsListImpl.this.internal.create(tag, type, interfaceTag, opt);
        return (Physics)ExternalUtil.returnObject(obj, false);
      }
      
      @Override
      public Physics run() {
        return perform();
      }
    });
  }
  
  public Physics create(String tag, String type, String interfaceTag, String[][] opt) {
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged(new PrivilegedAction<Physics>() {
      public Physics perform() {
        com.zentaria.model.dbimodel.physics.Physics obj = PhysicsListImpl.this.internal.create(tag, type, interfaceTag, opt);
        return (Physics)ExternalUtil.returnObject(obj, false);
      }
      
      @Override
      public Physics run() {
        return perform();
      }
    });
  }
  
  public void move(String tag, int steps) {
    CsPermission.check(CsPermission.API_PERMISSION);
    // Nothing comes back to the caller; the null returned from run exists only to fit
    // PrivilegedAction<Object>.
    AccessController.doPrivileged(new PrivilegedAction<Object>() {
      @Override
      public Object run() {
        PhysicsListImpl.this.internal.move(tag, steps);
        return null;
      }
    });
  }
}
