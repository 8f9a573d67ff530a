/*
 * Wraps a dbimodel ParameterContainer behind the public ParameterContainer interface and forwards
 * every call to the wrapped object. Each interface method first calls CsPermission.check with
 * API_PERMISSION in the caller's context. It then makes the delegate call inside
 * AccessController.doPrivileged, so permission checks made during that call stop their stack walk
 * at this class. equals, hashCode and toString skip both steps and go straight to the wrapped
 * object.
 */
package com.zentaria.model.impl;

import com.zentaria.model.ParameterContainer;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class ParameterContainerImpl implements ParameterContainer {
  /**
   * This field is never reassigned after construction. equals, hashCode and toString dereference
   * it, so a null given to the constructor shows up there as a NullPointerException.
   */
  private com.zentaria.model.dbimodel.ParameterContainer internal;
  
  protected ParameterContainerImpl(com.zentaria.model.dbimodel.ParameterContainer cont) {
    this.internal = cont;
  }
  
  public String[] commands() {
    CsPermission.check(CsPermission.API_PERMISSION);
    // CsPermission.check on the line above runs before the privileged block opens, so it still
    // sees the caller's full context.
    return AccessController.doPrivileged(new PrivilegedAction<String[]>() {
      public String[] perform() {
        return internal.commands();
      }
      
      @Override
      public String[] run() {
        return perform();
      }
    });
  }
  
  public boolean hasParam(String paramName) {
    CsPermission.check(CsPermission.API_PERMISSION);
    // PrivilegedAction is generic, so the action yields a boxed Boolean, and booleanValue turns it
    // back into the primitive result.
    return AccessController.doPrivileged(new PrivilegedAction<Boolean>() {
      public Boolean perform() {
        return internal.hasParam(paramName);
      }
      
      @Override
      public Boolean run() {
        return perform();
      }
    }).booleanValue();
  }
  
  public String[] param() {
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged(new PrivilegedAction<String[]>() {
      public String[] perform() {
        return internal.param();
      }
      
      @Override
      public String[] run() {
        return perform();
      }
    });
  }
  
  @Deprecated
  public String[] params() {
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged(new PrivilegedAction<String[]>() {
      public String[] perform() {
        return internal.params();
      }
      
      @Override
      public String[] run() {
        return perform();
      }
    });
  }
  
  public void runCommand(String method) {
    CsPermission.check(CsPermission.API_PERMISSION);
    // The value from doPrivileged is discarded; run returns null only to satisfy
    // PrivilegedAction<Object>.
    AccessController.doPrivileged(new PrivilegedAction<Object>() {
      @Override
      public Object run() {
        internal.runCommand(method);
        return null;
      }
    });
  }
  
  @Override
  public boolean equals(Object other) {
    // instanceof accepts subclasses and rejects null, so equals(null) is false. Two wrappers are
    // equal exactly when their wrapped containers are equal, which matches hashCode below.
    if (other instanceof ParameterContainerImpl) {
      ParameterContainerImpl otherObj = (ParameterContainerImpl)other;
      return this.internal.equals(otherObj.internal);
    }
    return false;
  }
  
  @Override
  public int hashCode() {
    return this.internal.hashCode();
  }
  
  @Override
  public String toString() {
    return this.internal.toString();
  }
}
