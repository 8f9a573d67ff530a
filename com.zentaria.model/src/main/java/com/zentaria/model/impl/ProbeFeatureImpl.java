/*
 * Wraps a dbimodel ProbeFeature as the public ProbeFeature, inheriting from PropFeatureImpl, which
 * receives the same wrapped feature. Each method calls CsPermission.check with API_PERMISSION,
 * then makes the delegate call inside AccessController.doPrivileged. For lookups and creation, it
 * converts the returned dbimodel object through ExternalUtil.returnObject with false and casts it
 * to the public type. create, both feature methods and selection use the raw PrivilegedAction
 * type, so run returns Object and an outer cast restores the public type. The featureInfo methods
 * and image use typed actions instead.
 */
package com.zentaria.model.impl;

import com.zentaria.model.LocalSelection;
import com.zentaria.model.ModelEntityImage;
import com.zentaria.model.ProbeFeature;
import com.zentaria.model.ProbeFeatureList;
import com.zentaria.model.physics.FeatureInfo;
import com.zentaria.model.physics.FeatureInfoList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class ProbeFeatureImpl extends PropFeatureImpl implements ProbeFeature {
  /**
   * This is a typed reference to the same object passed to super, so ProbeFeature-only calls need
   * no cast.
   */
  private com.zentaria.model.dbimodel.ProbeFeature internal;
  
  protected ProbeFeatureImpl(com.zentaria.model.dbimodel.ProbeFeature feat) {
    super(feat);
    this.internal = feat;
  }
  
  public ProbeFeature create(final String tag, final String type) {
    CsPermission.check(CsPermission.API_PERMISSION);
    // With the raw PrivilegedAction, run returns Object, and this outer cast is where the result
    // gets its ProbeFeature type back.
    return (ProbeFeature)AccessController.doPrivileged(new PrivilegedAction() {
          public ProbeFeature perform() {
            com.zentaria.model.dbimodel.ProbeFeature feat = ProbeFeatureImpl.this.internal.create(tag, type);
            // When create hands back the very entity this wrapper holds, the method returns this
            // wrapper rather than converting it again. Any other result goes through returnObject.
            if (feat == ProbeFeatureImpl.this.internal)
              return ProbeFeatureImpl.this; 
            return (ProbeFeature)ExternalUtil.returnObject(feat, false);
          }
          
          @Override
          public Object run() {
            return perform();
          }
        });
  }
  
  public ProbeFeatureList feature() {
    CsPermission.check(CsPermission.API_PERMISSION);
    return (ProbeFeatureList)AccessController.doPrivileged(new PrivilegedAction() {
          public ProbeFeatureList perform() {
            // Unlike create and feature(tag), there is no identity shortcut here: the list result
            // always goes through returnObject.
            return (ProbeFeatureList)ExternalUtil.returnObject(ProbeFeatureImpl.this.internal.feature(), false);
          }
          
          @Override
          public Object run() {
            return perform();
          }
        });
  }
  
  public ProbeFeature feature(final String tag) {
    CsPermission.check(CsPermission.API_PERMISSION);
    return (ProbeFeature)AccessController.doPrivileged(new PrivilegedAction() {
          public ProbeFeature perform() {
            com.zentaria.model.dbimodel.ProbeFeature feat = ProbeFeatureImpl.this.internal.feature(tag);
            // This is the same identity shortcut as in create, for a tag lookup that resolves to
            // this feature itself.
            if (feat == ProbeFeatureImpl.this.internal)
              return ProbeFeatureImpl.this; 
            return (ProbeFeature)ExternalUtil.returnObject(feat, false);
          }
          
          @Override
          public Object run() {
            return perform();
          }
        });
  }
  
  public void genResult(final String desc) {
    CsPermission.check(CsPermission.API_PERMISSION);
    AccessController.doPrivileged(new PrivilegedAction<Object>() {
          @Override
          public Object run() {
            // desc is passed to the wrapped feature unchanged, and nothing is returned to the
            // caller.
            ProbeFeatureImpl.this.internal.genResult(desc);
            return null;
          }
        });
  }
  
  @Override
  public LocalSelection selection(final String selName) {
    CsPermission.check(CsPermission.API_PERMISSION);
    return (LocalSelection)AccessController.doPrivileged(new PrivilegedAction() {
          public LocalSelection perform() {
            return (LocalSelection)ExternalUtil.returnObject(ProbeFeatureImpl.this.internal.selection(selName), false);
          }
          
          @Override
          public Object run() {
            return perform();
          }
        });
  }
  
  public FeatureInfoList featureInfo() {
    CsPermission.check(CsPermission.API_PERMISSION);
    // This action is typed as PrivilegedAction<FeatureInfoList>, like the two below it, so
    // doPrivileged already returns the public type and no outer cast is needed.
    return AccessController.doPrivileged(new PrivilegedAction<FeatureInfoList>() {
          public FeatureInfoList perform() {
            return (FeatureInfoList)ExternalUtil.returnObject(ProbeFeatureImpl.this.internal.featureInfo(), false);
          }
          
          @Override
          public FeatureInfoList run() {
            return perform();
          }
        });
  }
  
  public FeatureInfo featureInfo(final String tag) {
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged(new PrivilegedAction<FeatureInfo>() {
          public FeatureInfo perform() {
            return (FeatureInfo)ExternalUtil.returnObject(ProbeFeatureImpl.this.internal.featureInfo(tag), false);
          }
          
          @Override
          public FeatureInfo run() {
            return perform();
          }
        });
  }
  
  public ModelEntityImage image() {
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged(new PrivilegedAction<ModelEntityImage>() {
          public ModelEntityImage perform() {
            // The image is converted like the lookups above, with no identity shortcut.
            return (ModelEntityImage)ExternalUtil.returnObject(ProbeFeatureImpl.this.internal.image(), false);
          }
          
          @Override
          public ModelEntityImage run() {
            return perform();
          }
        });
  }
}
