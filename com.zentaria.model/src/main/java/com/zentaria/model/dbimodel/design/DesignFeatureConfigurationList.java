/*
 * Property feature list fixed to DesignFeatureConfiguration elements and not extending IListMove.
 */
package com.zentaria.model.dbimodel.design;

import com.zentaria.model.dbimodel.PropFeatureList;

public interface DesignFeatureConfigurationList
        extends PropFeatureList<DesignFeatureConfiguration> {
}
