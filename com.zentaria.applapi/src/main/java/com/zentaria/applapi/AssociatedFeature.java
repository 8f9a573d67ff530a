package com.zentaria.applapi;

/**
 * A part that comes with a feature on its node (ApplFeature.getAssociatedFeatures): it has
 * settings there and defines variables of the feature.
 */
public interface AssociatedFeature extends VariableDefiner, ResourceRegistrar {
}
