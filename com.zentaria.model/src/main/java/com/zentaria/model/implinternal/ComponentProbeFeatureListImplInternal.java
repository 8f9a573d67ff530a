/*
 * Typed wrapper for a component probe feature list. All behaviour is inherited from
 * ProbeFeatureListImplInternal; the field only retypes the wrapped object.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.ComponentProbeFeatureList;

public class ComponentProbeFeatureListImplInternal
  extends ProbeFeatureListImplInternal implements ComponentProbeFeatureList {

  private com.zentaria.model.dbimodel.ComponentProbeFeatureList internal;


  protected ComponentProbeFeatureListImplInternal(com.zentaria.model.dbimodel.ComponentProbeFeatureList internal) {
    super(internal);
    this.internal = internal;
  }


}
