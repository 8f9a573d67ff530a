/*
 * Combines IListMove with an ExternalInterfaceFeature list whose create(feature, tag) returns that
 * type.
 */
package com.zentaria.model;

public interface ExternalInterfaceFeatureList extends IListMove, PropFeatureList<ExternalInterfaceFeature>
{
    /**
     * Create external interface
     */
    @Override
    ExternalInterfaceFeature create(String feature, String tag);
}
