/*
 * Wraps a dbimodel ComponentPropFeatureList in the public API type. It hands the object to
 * PropFeatureListImpl, which is bound to PropFeature for both the public and the dbimodel element
 * types, and adds no members.
 */
package com.zentaria.model.impl;

import com.zentaria.model.ComponentPropFeatureList;
import com.zentaria.model.PropFeature;

/**
 * List of <code>PropFeature</code> entities in an entity of type Component.
 * 
 */
public class ComponentPropFeatureListImpl extends PropFeatureListImpl<PropFeature,com.zentaria.model.dbimodel.PropFeature> implements ComponentPropFeatureList
{
  private com.zentaria.model.dbimodel.ComponentPropFeatureList internal;

  protected ComponentPropFeatureListImpl(com.zentaria.model.dbimodel.ComponentPropFeatureList internal)
  {
    super(internal);
    this.internal = internal;
  }

}
