/*
 * PropFeatureList of ProblemFeature entries. Its create takes a tag and a type id and returns the
 * narrower ProblemFeature type.
 */
package com.zentaria.model;

public interface ProblemList extends PropFeatureList<ProblemFeature>
{
    ProblemFeature create(String tag, String typeId);
}
