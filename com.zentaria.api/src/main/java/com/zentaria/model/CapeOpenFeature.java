package com.zentaria.model;

/**
 * Narrows create and feature to CapeOpen types; storePersistenceData returns a CapeOpenFeature.
 */
public interface CapeOpenFeature extends FunctionFeature
{
    /**
     * Create feature
     * */
    CapeOpenFeature create(String feature, String type);

    /**
     * Feature list
     * */
    @Override
    CapeOpenFeatureList feature();

    /**
     * Get feature
     * */
    @Override
    CapeOpenFeature feature(String tag);

    /**
     * Store persistence data
     * */
    CapeOpenFeature storePersistenceData();
}
