package com.zentaria.applapi.modes;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.model.applapi.ResourceDataBase;

/**
 * The feature that sets up the model of an interface on its entities (a truss's material model):
 * named, described and shortened by its name table resource.
 */
public abstract class ApplModeBase extends ApplFeature {

    protected ApplModeBase(ResourceDataBase name, ApplMode mode) {
        super(name.name(), name.descr(), name.shortName(), mode);
    }
}
