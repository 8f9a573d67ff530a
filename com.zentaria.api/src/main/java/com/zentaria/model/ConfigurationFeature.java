package com.zentaria.model;

/**
 * apply takes no arguments; feature reaches nested ConfigurationFeature nodes.
 */
public interface ConfigurationFeature extends ResultSolutionParameterFeature
{
    /**
     * apply configuration.
     */
    void apply();

    /**
     * feature list
     */
    ConfigurationFeatureList feature();

    /**
     * get configuration feature
     */
    ConfigurationFeature feature(String tag);
}
