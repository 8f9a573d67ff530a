/*
 * A ResultBaseFeature that adds no members and serves as the element type of
 * ResultProblemFeatureList.
 */
package com.zentaria.model;

public interface ResultProblemFeature extends ResultBaseFeature
{
}
