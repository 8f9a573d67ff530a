/*
 * Property feature type for design previews, with no added members.
 */
package com.zentaria.model.dbimodel.design;

import com.zentaria.model.dbimodel.PropFeature;

public interface DesignFeaturePreview  extends PropFeature {
}
