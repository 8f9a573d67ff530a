package com.zentaria.model;

/**
 * feature reaches nested EvaluationFeature nodes.
 */
public interface EvaluationFeature extends NumericalBaseFeature
{
    /**
     * feature list
     * */
    EvaluationFeatureList feature();

    /**
     * get feature
     * */
    EvaluationFeature feature(String tag);

    /** Written by the history's Java export, as the model records the call. */
    EvaluationFeature create(String tag, String type);
}
