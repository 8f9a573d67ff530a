/*
 * Exposes a db-layer evaluation feature through the API: the feature list, lookup by tag and
 * creation are each forwarded to the wrapped object after an API_ACCESS check and inside
 * doPrivileged. feature(tag) returns this wrapper when the lookup resolves to the wrapped feature
 * itself; other results are converted with ExternalUtil.returnObject.
 */
package com.zentaria.model.impl;

import com.zentaria.model.EvaluationFeature;
import com.zentaria.model.EvaluationFeatureList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class EvaluationFeatureImpl
  extends NumericalBaseFeatureImpl
  implements EvaluationFeature
{
  /**
   * Typed reference to the same db feature held by NumericalBaseFeatureImpl.
   */
  private com.zentaria.model.dbimodel.EvaluationFeature internal;
  
  protected EvaluationFeatureImpl(com.zentaria.model.dbimodel.EvaluationFeature parent)
  {
    super(parent);
    this.internal = parent;
  }
  
  public EvaluationFeatureList feature()
  {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return (EvaluationFeatureList)AccessController.doPrivileged(new PrivilegedAction()
    {
      public EvaluationFeatureList doAction()
      {
        return (EvaluationFeatureList)ExternalUtil.returnObject(internal.feature(), false);
      }
      
      public Object run()
      {
        return doAction();
      }
    });
  }
  
  public EvaluationFeature feature(final String tag)
  {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return (EvaluationFeature)AccessController.doPrivileged(new PrivilegedAction()
    {
      public EvaluationFeature doAction()
      {
        com.zentaria.model.dbimodel.EvaluationFeature result = internal.feature(tag);
        return result == internal ? EvaluationFeatureImpl.this : (EvaluationFeature)ExternalUtil.returnObject(result, false);
      }
      
      public Object run()
      {
        return doAction();
      }
    });
  }

  public EvaluationFeature create(final String tag, final String type) {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    // The generic PrivilegedAction<EvaluationFeature> lets doPrivileged return the typed result
    // directly, so neither a doAction helper nor a cast on the result is needed.
    return AccessController.doPrivileged(new PrivilegedAction<EvaluationFeature>() {
      public EvaluationFeature run() {
        // The created feature is always converted, with no identity test.
        return (EvaluationFeature) ExternalUtil.returnObject(internal.create(tag, type), false);
      }
    });
  }
}
