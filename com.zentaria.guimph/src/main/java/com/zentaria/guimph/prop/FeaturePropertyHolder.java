package com.zentaria.guimph.prop;

import com.zentaria.model.dbimodel.PropFeature;

/** Properties of a view that are those of a model feature: the feature. */
public interface FeaturePropertyHolder
{
  public PropFeature getFeature();
}
