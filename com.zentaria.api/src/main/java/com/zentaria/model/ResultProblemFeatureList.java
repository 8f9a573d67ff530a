/*
 * PropFeatureList of ResultProblemFeature entries. Its create takes a tag and a type and returns
 * the narrower element type.
 */
package com.zentaria.model;

public interface ResultProblemFeatureList extends
                                          PropFeatureList<ResultProblemFeature>
{
    ResultProblemFeature create(String tag,
                                String type);
}
