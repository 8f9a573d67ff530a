package com.zentaria.physics.pde;

import com.zentaria.applapi.ApplMode;

/**
 * A source term f on the domains.
 */
public class PdeSourceFeature extends PdeFeature {

    public PdeSourceFeature(ApplMode mode) {
        super("Source", "Source", "src", mode, Type.CONTRIBUTING, DOMAINS, "f", "f");
    }
}
