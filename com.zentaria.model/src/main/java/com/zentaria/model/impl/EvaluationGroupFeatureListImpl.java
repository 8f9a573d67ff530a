/*
 * Exposes a list of evaluation group features to the public model by forwarding create and move to
 * the wrapped dbimodel list. Both methods call CsPermission.checkPermission with the default
 * permission first, then make the delegate call inside AccessController.doPrivileged. A created
 * group feature goes through ExternalUtil.returnObject and is cast to the public
 * EvaluationGroupFeature type.
 */
package com.zentaria.model.impl;

import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class EvaluationGroupFeatureListImpl
  extends PropFeatureListImpl<com.zentaria.model.EvaluationGroupFeature, com.zentaria.model.dbimodel.EvaluationGroupFeature>
  implements com.zentaria.model.EvaluationGroupFeatureList
{
  /**
   * The same object given to super, kept with its specific list type so create and move can be
   * called on it directly.
   */
  private com.zentaria.model.dbimodel.EvaluationGroupFeatureList internal;
  
  protected EvaluationGroupFeatureListImpl(com.zentaria.model.dbimodel.EvaluationGroupFeatureList internal)
  {
    super(internal);
    this.internal = internal;
  }
  
  @Override
  public com.zentaria.model.EvaluationGroupFeature create(final String tag, final String type)
  {
    final String capturedTag = tag;
    final String capturedType = type;
    
    // The check runs before privileges are raised; if it throws, nothing is created.
    CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
    
    // The cast is needed because the raw PrivilegedAction returns Object from run.
    return (com.zentaria.model.EvaluationGroupFeature)AccessController.doPrivileged(new PrivilegedAction() {
      public com.zentaria.model.EvaluationGroupFeature createFeature() {
        return (com.zentaria.model.EvaluationGroupFeature)ExternalUtil.returnObject(EvaluationGroupFeatureListImpl.this.internal.create(capturedTag, capturedType), false);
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
        // move has no result, so the action returns null and the outer method ignores it.
        EvaluationGroupFeatureListImpl.this.internal.move(capturedTag, capturedPosition);return null;
      }
    });
  }
}
