package com.zentaria.solid.features.sme;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;

/**
 * A structural feature of a given name (a name of the name tables) on the entities of one
 * dimension, such as a material model of a shell.
 */
public class SmeFeature extends NamedFeature {

    public SmeFeature(ApplMode mode, String name, int edim) {
        super(name, name, name, mode, Type.EXCLUSIVE, DOMAINS);
        dimension(edim);
    }
}
