package com.zentaria.applapi;

/**
 * A part of a feature that a feature names among its sub-features (ApplFeature.makeSubFeatures):
 * the feature itself, a quantity filter, a variable of the feature, a common contribution.
 */
public interface SubFeature {
}
