package com.zentaria.applapi;

/**
 * A feature that stands in several interfaces (a multiphysics feature on entities of several
 * dimensions): it names the interfaces that hold the feature of a type.
 */
public interface MultiDimApplFeature {

    /** The interfaces that hold the feature of the type. */
    ApplMode[] getDimensionApplModes(String featureType);
}
