/*
 * Binds the generic property-feature list wrapper to PropFeature and its dbimodel counterpart for
 * component-level lists, keeping a reference typed to the component list.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.ComponentPropFeatureList;
import com.zentaria.model.PropFeature;

public class ComponentPropFeatureListImplInternal
  extends PropFeatureListImplInternal<PropFeature, com.zentaria.model.dbimodel.PropFeature>
  implements ComponentPropFeatureList {

  private com.zentaria.model.dbimodel.ComponentPropFeatureList internal;


  protected ComponentPropFeatureListImplInternal(com.zentaria.model.dbimodel.ComponentPropFeatureList internal) {
    super(internal);
    this.internal = internal;
  }


}
