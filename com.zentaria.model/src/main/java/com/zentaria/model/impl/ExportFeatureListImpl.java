/*
 * Exposes a list of export features to the public model. It can create features with two, three or
 * four string arguments, insert rows, run, and move an entry, each by forwarding to the wrapped
 * dbimodel list. Every method calls CsPermission.checkPermission with the default permission
 * first, then makes its delegate call inside AccessController.doPrivileged. Created features pass
 * through ExternalUtil.returnObject and are cast to ExportFeature; the result of insert is
 * returned unchanged.
 */
package com.zentaria.model.impl;

import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class ExportFeatureListImpl
  extends PropFeatureListImpl<com.zentaria.model.ExportFeature, com.zentaria.model.dbimodel.ExportFeature>
  implements com.zentaria.model.ExportFeatureList
{
  /**
   * The same list handed to super, kept with its specific type so the extra create overloads,
   * insert and run can be called on it.
   */
  private com.zentaria.model.dbimodel.ExportFeatureList internal;
  
  protected ExportFeatureListImpl(com.zentaria.model.dbimodel.ExportFeatureList internal)
  {
    super(internal);
    this.internal = internal;
  }
  
  @Override
  public com.zentaria.model.ExportFeature create(final String tag, final String type)
  {
    final String capturedTag = tag;
    final String capturedType = type;
    
    CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
    
    return (com.zentaria.model.ExportFeature)AccessController.doPrivileged(new PrivilegedAction() {
      public com.zentaria.model.ExportFeature createFeature() {
        return (com.zentaria.model.ExportFeature)ExternalUtil.returnObject(ExportFeatureListImpl.this.internal.create(capturedTag, capturedType), false);
      }
      
      @Override
      public Object run() {
        return createFeature();
      }
    });
  }
  
  /**
   * Three-argument create. It passes firstArg straight to the delegate overload with the same
   * parameters.
   */
  public com.zentaria.model.ExportFeature create(final String tag, final String type, final String firstArg)
  {
    final String capturedTag = tag;
    final String capturedType = type;
    final String capturedFirstArg = firstArg;
    
    CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
    
    return (com.zentaria.model.ExportFeature)AccessController.doPrivileged(new PrivilegedAction() {
      public com.zentaria.model.ExportFeature createFeature() {
        return (com.zentaria.model.ExportFeature)ExternalUtil.returnObject(ExportFeatureListImpl.this.internal.create(capturedTag, capturedType, capturedFirstArg), false);
      }
      
      @Override
      public Object run() {
        return createFeature();
      }
    });
  }
  
  /**
   * Four-argument create. It forwards all four strings in the same order to the delegate overload
   * that takes four arguments.
   */
  public com.zentaria.model.ExportFeature create(final String tag, final String type, final String firstArg, final String secondArg)
  {
    final String capturedTag = tag;
    final String capturedType = type;
    final String capturedFirstArg = firstArg;
    final String capturedSecondArg = secondArg;
    
    CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
    
    return (com.zentaria.model.ExportFeature)AccessController.doPrivileged(new PrivilegedAction() {
      public com.zentaria.model.ExportFeature createFeature() {
        return (com.zentaria.model.ExportFeature)ExternalUtil.returnObject(ExportFeatureListImpl.this.internal.create(capturedTag, capturedType, capturedFirstArg, capturedSecondArg), false);
      }
      
      @Override
      public Object run() {
        return createFeature();
      }
    });
  }
  
  /**
   * The varargs parameter more becomes a String array. With no extra values, Java passes an empty
   * array rather than null, and that array is forwarded as is.
   */
  public String[][] insert(final String target, final String[] items, final String... more)
  {
    final String capturedTarget = target;
    final String[] capturedItems = items;
    final String[] capturedMore = more;
    
    CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
    
    return (String[][])AccessController.doPrivileged(new PrivilegedAction()
    {
      public String[][] insertRows() {
        // The two-dimensional array from the delegate is returned as is. The outer cast to
        // String[][] depends on the delegate returning that type.
        return ExportFeatureListImpl.this.internal.insert(capturedTarget, capturedItems, capturedMore);
      }
      
      @Override
      public Object run() {
        return insertRows();
      }
    });
  }
  
  /**
   * This method is named like PrivilegedAction.run, so the anonymous class must reach the delegate
   * through the outer instance.
   */
  public void run()
  {
    CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
    
    AccessController.doPrivileged(new PrivilegedAction()
    {
      @Override
      public Object run() {
        // A bare run() here would call this action and recurse; the qualified call goes to the
        // delegate list.
        ExportFeatureListImpl.this.internal.run();return null;
      }
    });
  }
  
  /**
   * Moves the entry with the given tag to position. The tag and index are passed to the delegate
   * without checking them here.
   */
  public void move(final String tag, final int position)
  {
    final String capturedTag = tag;
    final int capturedPosition = position;
    
    CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
    
    AccessController.doPrivileged(new PrivilegedAction() {
      @Override
      public Object run() {
        ExportFeatureListImpl.this.internal.move(capturedTag, capturedPosition);return null;
      }
    });
  }
}
