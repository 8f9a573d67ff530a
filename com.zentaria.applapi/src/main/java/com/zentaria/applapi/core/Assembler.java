package com.zentaria.applapi.core;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.FeatureSetup;

/**
 * The feature that gives a physics interface's initial values on its domains
 * (FeatureFactory.createAssembler): one parameter per field of the interface, the field's value
 * where a study starts, zero unless set.
 */
public abstract class Assembler extends ApplFeature {

    protected Assembler(ApplMode mode) {
        super("init", "Initial_values", "init", mode);
    }

    @Override
    public void defineProperties(FeatureSetup setup, ApplMode mode) {
        for (String tag : mode.getFieldTags())
            setup.addParam(mode.getPhysicsField(tag).field(), "0");
    }
}
