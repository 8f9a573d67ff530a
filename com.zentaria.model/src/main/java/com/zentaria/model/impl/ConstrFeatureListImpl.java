/*
 * Wraps a dbimodel ConstrFeatureList for the public API. All list behavior comes from
 * GenericModelEntityListImpl, typed to ConstrFeature elements, and nothing is added here.
 */
package com.zentaria.model.impl;

import com.zentaria.model.ConstrFeature;
import com.zentaria.model.ConstrFeatureList;

/**
 * List of features in a constraint.
 * 
 */
public class ConstrFeatureListImpl extends GenericModelEntityListImpl<ConstrFeature,com.zentaria.model.dbimodel.ConstrFeature> implements ConstrFeatureList
{
  private com.zentaria.model.dbimodel.ConstrFeatureList internal;

  protected ConstrFeatureListImpl(com.zentaria.model.dbimodel.ConstrFeatureList internal)
  {
    super(internal);
    this.internal = internal;
  }

}
