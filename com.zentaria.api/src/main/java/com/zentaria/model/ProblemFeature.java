/*
 * A PropFeature that adds no members of its own and serves as the element type of ProblemList.
 */
package com.zentaria.model;

public interface ProblemFeature extends PropFeature
{
}
