package com.zentaria.applapi;

/**
 * Declares parameters of a feature (its resources: the options of a choice and the parameters
 * each option brings), and gives them their names, defaults, descriptions and allowed values.
 * SpecContainer calls the hooks in this order when it declares a feature's parameters.
 */
public interface ResourceRegistrar {

    default void registerResources(FeatureSetup setup, ApplMode mode) {
    }

    default void defineProperties(FeatureSetup setup, ApplMode mode) {
    }

    default void setVariableNames(FeatureSetup setup, ApplMode mode) {
    }

    default void defineDependencies(FeatureSetup setup, ApplMode mode) {
    }

    /** Gives the parameters their allowed values (and the licences an option needs). */
    default void defineAllowedValues(FeatureSetup setup, ApplMode mode) {
    }

    default void setDefaults(FeatureSetup setup, ApplMode mode) {
    }

    default void setResourceDescriptions(FeatureSetup setup, ApplMode mode) {
    }

    default void setDescriptionTable(FeatureSetup setup, ApplMode mode) {
    }

    /** Lays the parameters out in sections. */
    default void defineLayout(FeatureSetup setup, ApplMode mode) {
    }
}
