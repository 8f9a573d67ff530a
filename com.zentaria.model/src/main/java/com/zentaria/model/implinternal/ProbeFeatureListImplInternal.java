/*
 * Wraps a dbimodel probe feature list, forwarding create and move to it and converting created
 * elements to the public ProbeFeature type; the rest of the list behaviour comes from
 * PropFeatureListImplInternal, which is given the same object.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.ProbeFeature;
import com.zentaria.model.ProbeFeatureList;
import com.zentaria.model.util.ExternalUtil;

public class ProbeFeatureListImplInternal
  extends PropFeatureListImplInternal<ProbeFeature, com.zentaria.model.dbimodel.ProbeFeature>
  implements ProbeFeatureList
{
  private com.zentaria.model.dbimodel.ProbeFeatureList internal;
  
  protected ProbeFeatureListImplInternal(final com.zentaria.model.dbimodel.ProbeFeatureList internal)
  {
    super(internal);
    this.internal = internal;
  }
  
  @Override
  public ProbeFeature create(final String tag, final String type)
  {
    // Overrides the parent's create only to narrow the return type from PropFeature to
    // ProbeFeature, using the probe-typed field.
    return (ProbeFeature)ExternalUtil.returnObject(this.internal.create(tag, type), true);
  }
  
  public void move(final String tag, final int position)
  {
    // Void, so nothing needs converting on the way back.
    this.internal.move(tag, position);
  }
}
