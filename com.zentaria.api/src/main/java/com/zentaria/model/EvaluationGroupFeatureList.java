/*
 * Combines IListMove with an EvaluationGroupFeature list and narrows create(feature, tag) to
 * match.
 */
package com.zentaria.model;

public interface EvaluationGroupFeatureList extends IListMove, PropFeatureList<EvaluationGroupFeature>
{
    /**
     * create
     * */
    @Override
    EvaluationGroupFeature create(String feature, String tag);
}
