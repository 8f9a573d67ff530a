package com.zentaria.physics.b;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.model.applapi.DomainLevel;

/**
 * A feature of the moving-mesh interface; its callers name nothing else of it.
 */
public class d extends ApplFeature {

    public d(ApplMode mode) {
        super("d", "d", "d", mode, Type.EXCLUSIVE, DomainLevel.BOUNDARY);
    }
}
