/*
 * Narrows FunctionFeatureList's create(feature, type) so that it returns a CapeOpenFeature.
 */
package com.zentaria.model;

public interface CapeOpenFeatureList extends FunctionFeatureList
{
    /**
     * Create feature
     * */
    @Override
    CapeOpenFeature create(String feature, String type);
}
