/*
 * Generic base for the typed feature lists: it forwards create to a dbimodel PropFeatureList and
 * converts the result, while the remaining list behaviour comes from ModelEntityListImplInternal,
 * which receives the same object.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.PropFeature;
import com.zentaria.model.PropFeatureList;
import com.zentaria.model.util.ExternalUtil;

public class PropFeatureListImplInternal<T extends PropFeature, U extends com.zentaria.model.dbimodel.PropFeature>
  extends ModelEntityListImplInternal<T, U>
  implements PropFeatureList<T>
{
  /**
   * Held under the dbimodel list type parameterised by U, so create can be called without a cast.
   */
  private com.zentaria.model.dbimodel.PropFeatureList<U> internal;
  
  protected PropFeatureListImplInternal(final com.zentaria.model.dbimodel.PropFeatureList<U> internal)
  {
    super(internal);
    this.internal = internal;
  }
  
  public PropFeature create(final String tag, final String type)
  {
    // Returns plain PropFeature; the probe, report and reduced-model lists override this with
    // narrower return types.
    return (PropFeature)ExternalUtil.returnObject(this.internal.create(tag, type), true);
  }
}
