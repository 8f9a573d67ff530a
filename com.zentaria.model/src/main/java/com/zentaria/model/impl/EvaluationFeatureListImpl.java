/*
 * Exposes a list of evaluation features to the public model by forwarding create and move to the
 * dbimodel list held in internal. Both methods call CsPermission.checkPermission with the default
 * permission first, and only then make the delegate call inside AccessController.doPrivileged. The
 * created feature is passed through ExternalUtil.returnObject and cast to the public
 * EvaluationFeature type.
 */
package com.zentaria.model.impl;

import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class EvaluationFeatureListImpl
  extends PropFeatureListImpl<com.zentaria.model.EvaluationFeature, com.zentaria.model.dbimodel.EvaluationFeature>
  implements com.zentaria.model.EvaluationFeatureList
{
  /**
   * The same object given to the superclass constructor, kept here with its specific dbimodel list
   * type so create and move can be called on it without casting.
   */
  private com.zentaria.model.dbimodel.EvaluationFeatureList internal;
  
  protected EvaluationFeatureListImpl(com.zentaria.model.dbimodel.EvaluationFeatureList internal)
  {
    super(internal);
    this.internal = internal;
  }
  
  @Override
  public com.zentaria.model.EvaluationFeature create(final String tag, final String type)
  {
    final String capturedTag = tag;
    final String capturedType = type;
    
    // This check runs outside the privileged block; if it throws, the internal list is never
    // reached.
    CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
    
    // PrivilegedAction is used raw, so run returns Object. The outer cast restores the public type
    // and throws ClassCastException if returnObject yields anything else.
    return (com.zentaria.model.EvaluationFeature)AccessController.doPrivileged(new PrivilegedAction() {
      public com.zentaria.model.EvaluationFeature createFeature() {
        return (com.zentaria.model.EvaluationFeature)ExternalUtil.returnObject(EvaluationFeatureListImpl.this.internal.create(capturedTag, capturedType), false);
      }
      
      @Override
      public Object run() {
        return createFeature();
      }
    });
  }
  
  public void move(final String tag, final int position)
  {
    final String capturedTag = tag;
    final int capturedPosition = position;
    
    CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
    
    AccessController.doPrivileged(new PrivilegedAction() {
      @Override
      public Object run() {
        // move gives no result, so the action returns null and the outer method discards it.
        EvaluationFeatureListImpl.this.internal.move(capturedTag, capturedPosition);return null;
      }
    });
  }
}
