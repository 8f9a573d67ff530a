/*
 * Property feature list fixed to DesignFeaturePreview elements, not a design entity list.
 */
package com.zentaria.model.dbimodel.design;

import com.zentaria.model.dbimodel.PropFeatureList;

public interface DesignFeaturePreviewList
        extends PropFeatureList<DesignFeaturePreview> {
}
