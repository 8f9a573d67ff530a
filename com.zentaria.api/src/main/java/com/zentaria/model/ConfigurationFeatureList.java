/*
 * Combines IListMove with a ConfigurationFeature list; create(name, type) returns the narrower
 * ConfigurationFeature.
 */
package com.zentaria.model;

public interface ConfigurationFeatureList extends IListMove, PropFeatureList<ConfigurationFeature>
{
    /**
     * create configuration feature
     */
    @Override
    ConfigurationFeature create(String name, String type);
}
