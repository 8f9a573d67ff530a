package com.zentaria.applapi.stdfeatures;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;

/**
 * The standard part of a feature among its sub-features (ApplFeature.getSubFeatures): a feature of
 * the feature's name, description, short name, type and entity levels, adding nothing of its own.
 */
public class StandardExtension extends ApplFeature {

    public StandardExtension(ApplMode mode, ApplFeature feature) {
        super(feature.getName(), feature.getDescr(), feature.getShortName(), mode, feature.getType(), feature.getLevels());
    }
}
