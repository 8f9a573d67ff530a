package com.zentaria.model;

/**
 * Adds no members to ResultBaseFeature.
 */
public interface NumericalBaseFeature extends ResultBaseFeature {
}
