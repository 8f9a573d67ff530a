package com.zentaria.applapi.base;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;

/**
 * The feature that gives an equation-based interface its equation in a form whose terms the user
 * enters.
 */
public abstract class FormFeature extends ApplFeature {

    protected FormFeature(String name, String descr, String shortName, ApplMode mode) {
        super(name, descr, shortName, mode);
    }
}
