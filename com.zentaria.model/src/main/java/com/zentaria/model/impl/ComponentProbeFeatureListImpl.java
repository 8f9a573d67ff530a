/*
 * Wraps a dbimodel ComponentProbeFeatureList for the public API. It passes the object to
 * ProbeFeatureListImpl, keeps a typed reference, and adds no methods.
 */
package com.zentaria.model.impl;

import com.zentaria.model.ComponentProbeFeatureList;

/**
 * List of Probe features.
 * 
 */
public class ComponentProbeFeatureListImpl extends ProbeFeatureListImpl implements ComponentProbeFeatureList
{
  private com.zentaria.model.dbimodel.ComponentProbeFeatureList internal;

  protected ComponentProbeFeatureListImpl(com.zentaria.model.dbimodel.ComponentProbeFeatureList internal)
  {
    super(internal);
    this.internal = internal;
  }

}
