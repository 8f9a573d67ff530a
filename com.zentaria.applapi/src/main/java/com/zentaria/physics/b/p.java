package com.zentaria.physics.b;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.model.applapi.DomainLevel;

/**
 * A feature of the moving-mesh interface; its callers name nothing else of it.
 */
public class p extends ApplFeature {

    public p(ApplMode mode) {
        super("p", "p", "p", mode, Type.EXCLUSIVE, DomainLevel.BOUNDARY);
    }
}
