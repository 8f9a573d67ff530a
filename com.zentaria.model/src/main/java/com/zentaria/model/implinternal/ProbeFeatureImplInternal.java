/*
 * Wraps a dbimodel probe feature behind the public ProbeFeature API by forwarding each call to the
 * wrapped object. Any object that comes back is passed through ExternalUtil.returnObject with the
 * flag true and cast to the public type. Property getters and setters are inherited from
 * PropFeatureImplInternal, whose constructor receives the same object. Where the wrapped call may
 * return its own receiver, an identity check returns this wrapper instead of converting again.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.LocalSelection;
import com.zentaria.model.ModelEntityImage;
import com.zentaria.model.ProbeFeature;
import com.zentaria.model.ProbeFeatureList;
import com.zentaria.model.physics.FeatureInfo;
import com.zentaria.model.physics.FeatureInfoList;
import com.zentaria.model.util.ExternalUtil;

public class ProbeFeatureImplInternal
  extends PropFeatureImplInternal
  implements ProbeFeature
{
  /**
   * Same object handed to super, kept here under its probe-specific type so probe-only calls such
   * as genResult and image need no cast.
   */
  private com.zentaria.model.dbimodel.ProbeFeature internal;
  
  protected ProbeFeatureImplInternal(final com.zentaria.model.dbimodel.ProbeFeature internal)
  {
    super(internal);
    // Assigned after super(internal) so both levels refer to one object; the protected constructor
    // limits creation to the package and subclasses.
    this.internal = internal;
  }
  
  public ProbeFeature create(final String tag, final String type)
  {
    com.zentaria.model.dbimodel.ProbeFeature feature = this.internal.create(tag, type);
    // An identity test, not equals: if create hands back the receiver, callers keep this same
    // wrapper; any other object is converted and cast, which throws ClassCastException if the
    // converted result is not a ProbeFeature.
    return feature == this.internal ? this : (ProbeFeature)ExternalUtil.returnObject(feature, true);
  }
  
  public ProbeFeatureList feature()
  {
    return (ProbeFeatureList)ExternalUtil.returnObject(this.internal.feature(), true);
  }
  
  public ProbeFeature feature(final String tag)
  {
    com.zentaria.model.dbimodel.ProbeFeature feature = this.internal.feature(tag);
    return feature == this.internal ? this : (ProbeFeature)ExternalUtil.returnObject(feature, true);
  }
  
  public void genResult(final String tag)
  {
    // Void pass-through with no conversion step; whatever the wrapped call throws reaches the
    // caller unchanged.
    this.internal.genResult(tag);
  }
  
  @Override
  public LocalSelection selection(final String tag)
  {
    // Narrows the parent's AbstractSelection result to LocalSelection, so the cast fails at run
    // time if the converted object is of another selection type.
    return (LocalSelection)ExternalUtil.returnObject(this.internal.selection(tag), true);
  }
  
  public FeatureInfoList featureInfo()
  {
    return (FeatureInfoList)ExternalUtil.returnObject(this.internal.featureInfo(), true);
  }
  
  public FeatureInfo featureInfo(final String name)
  {
    return (FeatureInfo)ExternalUtil.returnObject(this.internal.featureInfo(name), true);
  }
  
  public ModelEntityImage image()
  {
    return (ModelEntityImage)ExternalUtil.returnObject(this.internal.image(), true);
  }
}
