/*
 * Property feature type for design property configurations, with no added members.
 */
package com.zentaria.model.dbimodel.design;

import com.zentaria.model.dbimodel.PropFeature;

public interface DesignPropertyConfiguration extends PropFeature {
}
