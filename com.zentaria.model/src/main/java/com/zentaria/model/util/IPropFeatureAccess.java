/*
 * Exposes a PropFeature through a single getter.
 */
package com.zentaria.model.util;

import com.zentaria.model.dbimodel.PropFeature;

public interface IPropFeatureAccess {
    PropFeature getPropFeature();
}
