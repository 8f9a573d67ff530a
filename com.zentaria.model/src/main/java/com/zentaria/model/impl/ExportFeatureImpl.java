/*
 * Exposes an export feature to the public model by forwarding to a wrapped dbimodel export
 * feature. It supports creating and looking up sub-features, getting the feature list, running,
 * and showing a frame. Every method calls CsPermission.checkPermission with the default permission
 * first, then makes its delegate call inside AccessController.doPrivileged. When create or
 * feature(tag) gets back the delegate itself, this wrapper is returned; other model results go
 * through ExternalUtil.returnObject and are cast to their public types.
 */
package com.zentaria.model.impl;

import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class ExportFeatureImpl
  extends ResultBaseFeatureImpl
  implements com.zentaria.model.ExportFeature
{
  /**
   * The object also passed to super, typed as the dbimodel ExportFeature so export-specific calls
   * such as showFrame need no cast.
   */
  private com.zentaria.model.dbimodel.ExportFeature internal;
  
  protected ExportFeatureImpl(com.zentaria.model.dbimodel.ExportFeature internal)
  {
    super(internal);
    this.internal = internal;
  }
  
  /**
   * Creates a sub-feature of the given tag and type through the delegate. Unlike the list classes,
   * it checks whether the delegate returned itself.
   */
  public com.zentaria.model.ExportFeature create(final String tag, final String type)
  {
    final String capturedTag = tag;
    final String capturedType = type;
    
    CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
    
    return (com.zentaria.model.ExportFeature)AccessController.doPrivileged(new PrivilegedAction() {
      public com.zentaria.model.ExportFeature createFeature() {
        com.zentaria.model.dbimodel.ExportFeature feature = ExportFeatureImpl.this.internal.create(capturedTag, capturedType);
        // If the delegate returns this same object, this wrapper is handed back instead of a
        // result from returnObject. Callers then keep working with the object they already hold.
        if (feature == ExportFeatureImpl.this.internal) {
          return ExportFeatureImpl.this;
        }
        return (com.zentaria.model.ExportFeature)ExternalUtil.returnObject(feature, false);
      }
      
      @Override
      public Object run() {
        return createFeature();
      }
    });
  }
  
  /**
   * The no-argument overload returns the feature list; the tag overload returns a single
   * ExportFeature.
   */
  public com.zentaria.model.ExportFeatureList feature()
  {
    CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
    
    return (com.zentaria.model.ExportFeatureList)AccessController.doPrivileged(new PrivilegedAction() {
      public com.zentaria.model.ExportFeatureList getFeatureList() {
        return (com.zentaria.model.ExportFeatureList)ExternalUtil.returnObject(ExportFeatureImpl.this.internal.feature(), false);
      }
      
      @Override
      public Object run() {
        return getFeatureList();
      }
    });
  }
  
  public com.zentaria.model.ExportFeature feature(final String tag)
  {
    final String capturedTag = tag;
    
    CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
    
    return (com.zentaria.model.ExportFeature)AccessController.doPrivileged(new PrivilegedAction() {
      public com.zentaria.model.ExportFeature getFeature() {
        com.zentaria.model.dbimodel.ExportFeature feature = ExportFeatureImpl.this.internal.feature(capturedTag);
        // The check uses reference identity, so only the exact delegate object maps back to this
        // wrapper.
        if (feature == ExportFeatureImpl.this.internal) {
          return ExportFeatureImpl.this;
        }
        return (com.zentaria.model.ExportFeature)ExternalUtil.returnObject(feature, false);
      }
      
      @Override
      public Object run() {
        return getFeature();
      }
    });
  }
  
  /**
   * Because this method is also named run, the anonymous action must qualify its delegate call
   * with the outer instance.
   */
  public void run()
  {
    CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
    
    AccessController.doPrivileged(new PrivilegedAction() {
      @Override
      public Object run() {
        // A bare run() here would call the action itself; the qualified call reaches the delegate
        // instead.
        ExportFeatureImpl.this.internal.run(); return null;
      }
    });
  }
  
  /**
   * Forwards showFrame without arguments. The action returns null because there is no result to
   * pass back.
   */
  public void showFrame()
  {
    CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
    
    AccessController.doPrivileged(new PrivilegedAction() {
      @Override
      public Object run() {
        ExportFeatureImpl.this.internal.showFrame();return null;
      }
    });
  }
}
