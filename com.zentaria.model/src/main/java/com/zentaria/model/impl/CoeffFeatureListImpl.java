/*
 * Binds GenericModelEntityListImpl to API CoeffFeature elements over internal CoeffFeature
 * objects, wrapping an internal CoeffFeatureList. All list behaviour comes from the superclass.
 */
package com.zentaria.model.impl;

import com.zentaria.model.CoeffFeature;
import com.zentaria.model.CoeffFeatureList;

public class CoeffFeatureListImpl extends GenericModelEntityListImpl<CoeffFeature, com.zentaria.model.dbimodel.CoeffFeature> implements CoeffFeatureList {

  private com.zentaria.model.dbimodel.CoeffFeatureList internal;

  protected CoeffFeatureListImpl(com.zentaria.model.dbimodel.CoeffFeatureList internal) {
    super(internal);
    this.internal = internal;
  }
}
