package com.zentaria.model.util;

import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.nativeutil.properties.Property;

/**
 * Handle for side effects specific to local property instance
 * 
 * A local property handler is responsible to perform property
 * specific side effects on a model.
 */
public interface ILocalPropSideEffect {
  /**
   * Applies the side effects of aProp to aPropFeature.
   */
  void activate(Property aProp, PropFeature aPropFeature);
}
