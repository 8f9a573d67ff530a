package com.zentaria.physics.b;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.model.applapi.DomainLevel;

/**
 * A feature of every mesh-deforming interface; its callers name nothing else of it.
 */
public class s extends ApplFeature {

    public s(ApplMode mode) {
        super("s", "s", "s", mode, Type.EXCLUSIVE, DomainLevel.DOMAIN);
    }
}
