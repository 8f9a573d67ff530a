/*
 * Operations for features that are instances of an app builder feature: resolving and setting the
 * reference to that feature, naming the reference and update properties, and reacting to property
 * changes. Implementations also report whether the definition is valid, whether a sync is needed
 * and whether duplicates are allowed, and can reload an instance or give its view tag suffix.
 */
package com.zentaria.model.operations;

import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.application.AppBuilderFeature;

public interface IAppBuilderFeatureInstanceOperation {

    AppBuilderFeature getAppBuilderFeature(PropFeature instanceFeature);

    void setAppBuilderFeatureRef(PropFeature instanceFeature, String ref);

    String getAppBuilderFeatureRef(PropFeature instance);

    String getRefPropertyName();

    String getUpdateProp();

    /**
     * Called when the properties have changed.
     *
     * @param instanceFeature - the feature instance
     */
    void propsChanged(PropFeature instanceFeature);

    boolean isDefValid(PropFeature instanceFeature);

    boolean isSyncRequired(PropFeature instanceFeature);

    /**
     * Reload the instance.
     *
     * @param instanceFeature
     */
    void reload(PropFeature instanceFeature);

    String getViewTagSuffix(final PropFeature instanceFeature);

    PropFeature getAddinFeature(PropFeature instanceFeature);

    boolean allowDuplicate(final PropFeature instanceFeature);
}
