package com.zentaria.physics.b;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.model.applapi.DomainLevel;

/**
 * A feature of every mesh-deforming interface; its callers name nothing else of it.
 */
public class f extends ApplFeature {

    public f(ApplMode mode) {
        super("f", "f", "f", mode, Type.EXCLUSIVE, DomainLevel.DOMAIN);
    }
}
