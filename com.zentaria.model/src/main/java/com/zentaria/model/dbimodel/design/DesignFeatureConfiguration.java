/*
 * Property feature type for design feature configurations, with no added members.
 */
package com.zentaria.model.dbimodel.design;

import com.zentaria.model.dbimodel.PropFeature;

public interface DesignFeatureConfiguration extends PropFeature {
}
