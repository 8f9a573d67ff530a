/*
 * Adapts a dbimodel PrimitiveModelEntity to the public PrimitiveModelEntity interface.
 * getContainer and getDisplayString read from internalSel when it is set, and from the wrapped
 * entity otherwise. equals, hashCode, toString and resolveModelPath use only the wrapped entity.
 * Every method except equals, hashCode and toString first runs CsPermission.check with
 * API_PERMISSION, then does its work inside AccessController.doPrivileged.
 */
package com.zentaria.model.impl;

import com.zentaria.model.PrimitiveModelEntity;
import com.zentaria.model.data.AbstractSelectionBackCompatibility;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class PrimitiveModelEntityImpl implements PrimitiveModelEntity {
  private com.zentaria.model.dbimodel.PrimitiveModelEntity internal;
  
  /**
   * This class never assigns the field, so it stays null unless code with protected access sets
   * it. When it is non-null, it takes precedence over internal in getContainer and
   * getDisplayString.
   */
  protected AbstractSelectionBackCompatibility internalSel;
  
  protected PrimitiveModelEntityImpl(com.zentaria.model.dbimodel.PrimitiveModelEntity obj) {
    this.internal = obj;
  }
  
  public PrimitiveModelEntity getContainer() {
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged(new PrivilegedAction<PrimitiveModelEntity>() {
      public PrimitiveModelEntity perform() {
        com.zentaria.model.dbimodel.PrimitiveModelEntity entity;
        if (PrimitiveModelEntityImpl.this.internalSel != null) {
          entity = PrimitiveModelEntityImpl.this.internalSel.getContainer();
        } else {
          entity = PrimitiveModelEntityImpl.this.internal.getContainer();
        } 
        // If the container is this wrapper's own entity, the method returns the existing wrapper
        // rather than a newly converted object, so the caller gets this exact instance back.
        if (entity == PrimitiveModelEntityImpl.this.internal)
          return PrimitiveModelEntityImpl.this; 
        return (PrimitiveModelEntity)ExternalUtil.returnObject(entity, false);
      }
      
      @Override
      public PrimitiveModelEntity run() {
        return perform();
      }
    });
  }
  
  public String getDisplayString() {
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged(new PrivilegedAction<String>() {
          public String perform() {
            if (PrimitiveModelEntityImpl.this.internalSel != null)
              return PrimitiveModelEntityImpl.this.internalSel.getDisplayString(); 
            return PrimitiveModelEntityImpl.this.internal.getDisplayString();
          }
          
          @Override
          public String run() {
            return perform();
          }
        });
  }
  
  @Override
  public boolean equals(Object other) {
    // internalSel plays no part in equality. Two wrappers over equal entities compare equal even
    // if only one of them has a selection set.
    if (other instanceof PrimitiveModelEntityImpl) {
      PrimitiveModelEntityImpl otherObj = (PrimitiveModelEntityImpl)other;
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

  public String resolveModelPath() {
    CsPermission.check(CsPermission.API_PERMISSION);
    // The cast picks the PrivilegedAction overload of doPrivileged. Without it, the lambda would
    // also fit PrivilegedExceptionAction and the call would be ambiguous.
    return AccessController.doPrivileged((PrivilegedAction<String>) () -> internal.resolveModelPath());
  }
}
