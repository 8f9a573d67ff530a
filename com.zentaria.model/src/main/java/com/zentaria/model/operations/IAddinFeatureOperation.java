package com.zentaria.model.operations;

import com.zentaria.model.application.util.AddinInfo;
import com.zentaria.model.dbimodel.PropFeature;

/**
 * Operations for features that refer to a feature defined in an add-in.
 */
public interface IAddinFeatureOperation {

    /**
     *
     * @param feature - the feature being initialized
     * @param addinFeature - the feature from the addin to use
     */
    void setProperties(PropFeature feature, AddinInfo.AddinFeature addinFeature);

    /**
     *
     * @param feature
     * @return the name of the addin feature
     */
    String getAddinFeatureName(final PropFeature feature);

    /**
     * Tries to find the addin feature that this feature references.
     *
     * @param feature
     * @return the addin feature
     */
    PropFeature getAddinFeature(PropFeature feature);

    /**
     * Returns the scope of the given feature.
     */
    String getScope(PropFeature f);

    /**
     * Finds the scoped name for this feature.
     *
     * @param feature
     */
    String getScopedName(PropFeature feature);
}
