package com.zentaria.physics.pde;

import com.zentaria.applapi.ApplMode;

/**
 * Settings of the interface's equation on the domains.
 */
public class PdeSettingsFeature extends PdeFeature {

    public PdeSettingsFeature(ApplMode mode) {
        super("EquationSettings", "Equation_settings", "set", mode, Type.CONTRIBUTING, DOMAINS, null);
    }
}
