/*
 * Property feature list typed to plain PropFeature, not to DesignPropertyConfiguration.
 */
package com.zentaria.model.dbimodel.design;

import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;

public interface DesignPropertyConfigurationList
        extends PropFeatureList<PropFeature> {
}
