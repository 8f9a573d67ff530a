package com.zentaria.physics.pde;

import com.zentaria.applapi.ApplMode;

/**
 * The initial values of the dependent variable and its time derivative.
 */
public class InitConditionFeature extends PdeFeature {

    public InitConditionFeature(ApplMode mode) {
        super("InitialValues", "Initial_values", "init", mode, Type.CONTRIBUTING, DOMAINS, "u(t_0) = u_0", "u0", "ut0");
    }
}
