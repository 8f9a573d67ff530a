/*
 * A ResultBaseFeature that adds no members of its own.
 */
package com.zentaria.model;

public interface ResultSolutionParameterFeature extends ResultBaseFeature
{
}
