/*
 * Binds the generic entity list wrapper to ConstrFeature and its dbimodel counterpart, keeping a
 * typed reference to the wrapped constraint feature list.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.ConstrFeature;
import com.zentaria.model.ConstrFeatureList;

public class ConstrFeatureListImplInternal
  extends GenericModelEntityListImplInternal<ConstrFeature, com.zentaria.model.dbimodel.ConstrFeature>
  implements ConstrFeatureList {

  private com.zentaria.model.dbimodel.ConstrFeatureList internal;

  protected ConstrFeatureListImplInternal(com.zentaria.model.dbimodel.ConstrFeatureList internal) {
    super(internal);
    this.internal = internal;
  }



}
