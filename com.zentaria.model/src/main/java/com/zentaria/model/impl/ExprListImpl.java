/*
 * Exposes a list of expressions to the public model by forwarding create and move to the wrapped
 * dbimodel ExprList. Both methods call CsPermission.checkPermission with the default permission
 * first, then make the delegate call inside AccessController.doPrivileged. A created expression
 * passes through ExternalUtil.returnObject and is cast to the public Expr type.
 */
package com.zentaria.model.impl;

import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class ExprListImpl
  extends GenericModelEntityListImpl<com.zentaria.model.Expr, com.zentaria.model.dbimodel.Expr>
  implements com.zentaria.model.ExprList
{
  /**
   * The same list handed to the generic superclass, kept with its specific type so create and move
   * can be called without a cast.
   */
  private com.zentaria.model.dbimodel.ExprList internal;
  
  protected ExprListImpl(com.zentaria.model.dbimodel.ExprList internal)
  {
    super(internal);
    this.internal = internal;
  }
  
  public com.zentaria.model.Expr create(final String tag, final String type)
  {
    final String capturedTag = tag;
    final String capturedType = type;
    
    CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
    
    // The raw PrivilegedAction returns Object, so this cast restores the Expr type.
    return (com.zentaria.model.Expr)AccessController.doPrivileged(new PrivilegedAction() {
      public com.zentaria.model.Expr createExpr() {
        return (com.zentaria.model.Expr)ExternalUtil.returnObject(ExprListImpl.this.internal.create(capturedTag, capturedType), false);
      }
      
      @Override
      public Object run() {
        return createExpr();
      }
    });
  }
  
  /**
   * Moves the entry with the given tag to position. No result is produced, so the action returns
   * null.
   */
  public void move(final String tag, final int position)
  {
    final String capturedTag = tag;
    final int capturedPosition = position;
    
    CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
    
    AccessController.doPrivileged(new PrivilegedAction() {
      @Override
      public Object run() {
        ExprListImpl.this.internal.move(capturedTag, capturedPosition);return null;
      }
    });
  }
}
