package com.zentaria.applapi.base;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;

/**
 * The feature that sets up an interface's equation on its domains.
 */
public abstract class EquationFeature extends ApplFeature {

    protected EquationFeature(String name, String descr, String shortName, ApplMode mode) {
        super(name, descr, shortName, mode);
    }
}
