/*
 * Combines IListMove with an EvaluationFeature list and narrows create(feature, tag) to match.
 */
package com.zentaria.model;

public interface EvaluationFeatureList extends IListMove, PropFeatureList<EvaluationFeature>
{
    /**
     * create Evaluation
     * */
    @Override
    EvaluationFeature create(String feature, String tag);
}
