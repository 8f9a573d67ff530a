/*
 * A global feature with one parameter, equation, default 0; only its lone u is renamed, not u_t.
 */
package com.zentaria.physics.pde;

import com.zentaria.applapi.ApplMode;

/**
 * Global equations of the interface.
 */
public class PdeGlobalFeature extends PdeFeature {

    public PdeGlobalFeature(ApplMode mode) {
        super("PdeGlobalEquations", "Global_equations", "pge", mode, Type.CONTRIBUTING, GLOBAL, "f(u,u_t,u_{tt},t) = 0", "equation");
    }
}
