/*
 * Exposes an evaluation group feature to the public model by forwarding its operations to the
 * wrapped dbimodel object: copying to a table, creating and looking up evaluation features,
 * reading row headers, and running. Every method calls CsPermission.checkPermission with the
 * default permission first, then makes its delegate call inside AccessController.doPrivileged.
 * Results that are model objects pass through ExternalUtil.returnObject and are cast to their
 * public interface types. The row-header array is returned exactly as the delegate gives it.
 */
package com.zentaria.model.impl;

import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class EvaluationGroupFeatureImpl
  extends TableBaseFeatureImpl
  implements com.zentaria.model.EvaluationGroupFeature
{
  /**
   * Holds the object also passed to super, typed as the dbimodel group feature so group-specific
   * calls such as copyToTable and getRowHeaders need no cast.
   */
  private com.zentaria.model.dbimodel.EvaluationGroupFeature internal;
  
  protected EvaluationGroupFeatureImpl(com.zentaria.model.dbimodel.EvaluationGroupFeature internal)
  {
    super(internal);
    this.internal = internal;
  }
  
  public void copyToTable(final String tableTag)
  {
    final String capturedTableTag = tableTag;
    
    // The permission check comes before the privileged call; if it fails, no copy is attempted.
    CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
    
    AccessController.doPrivileged(new PrivilegedAction() {
      @Override
      public Object run() {
        EvaluationGroupFeatureImpl.this.internal.copyToTable(capturedTableTag);return null;
      }
    });
  }
  
  public com.zentaria.model.EvaluationFeature create(final String tag, final String type)
  {
    final String capturedTag = tag;
    final String capturedType = type;
    
    CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
    
    // The raw PrivilegedAction makes run return Object. The named helper keeps a typed result, and
    // the outer cast turns it back into EvaluationFeature.
    return (com.zentaria.model.EvaluationFeature)AccessController.doPrivileged(new PrivilegedAction() {
      public com.zentaria.model.EvaluationFeature createFeature() {
        return (com.zentaria.model.EvaluationFeature)ExternalUtil.returnObject(EvaluationGroupFeatureImpl.this.internal.create(capturedTag, capturedType), false);
      }
      
      @Override
      public Object run() {
        return createFeature();
      }
    });
  }
  
  /**
   * The no-argument overload returns the whole feature list; the overload taking a tag returns a
   * single feature.
   */
  public com.zentaria.model.EvaluationFeatureList feature()
  {
    CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
    
    return (com.zentaria.model.EvaluationFeatureList)AccessController.doPrivileged(new PrivilegedAction() {
      public com.zentaria.model.EvaluationFeatureList getFeatureList() {
        return (com.zentaria.model.EvaluationFeatureList)ExternalUtil.returnObject(EvaluationGroupFeatureImpl.this.internal.feature(), false);
      }
      
      @Override
      public Object run() {
        return getFeatureList();
      }
    });
  }
  
  /**
   * Looks up one feature by tag. Whatever the delegate returns for that tag goes through
   * returnObject before the cast.
   */
  public com.zentaria.model.EvaluationFeature feature(final String tag)
  {
    final String capturedTag = tag;
    
    CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
    
    return (com.zentaria.model.EvaluationFeature)AccessController.doPrivileged(new PrivilegedAction() {
      public com.zentaria.model.EvaluationFeature getFeature() {
        return (com.zentaria.model.EvaluationFeature)ExternalUtil.returnObject(EvaluationGroupFeatureImpl.this.internal.feature(capturedTag), false);
      }
      
      @Override
      public Object run() {
        return getFeature();
      }
    });
  }
  
  /**
   * No copy is made in this method; the caller receives the very array the delegate returned.
   */
  public String[] getRowHeaders()
  {
    CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
    
    return (String[])AccessController.doPrivileged(new PrivilegedAction()
    {
      public String[] readRowHeaders() {
        return EvaluationGroupFeatureImpl.this.internal.getRowHeaders();
      }
      
      @Override
      public Object run() {
        return readRowHeaders();
      }
    });
  }
  
  /**
   * This method shares its name with PrivilegedAction.run, so inside the anonymous class an
   * unqualified run() would mean the action itself.
   */
  public void run()
  {
    CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
    
    AccessController.doPrivileged(new PrivilegedAction()
    {
      @Override
      public Object run() {
        // The call is qualified with the outer instance's internal field; a bare run() here would
        // call this action again and recurse without end.
        EvaluationGroupFeatureImpl.this.internal.run();return null;
      }
    });
  }
}
