package com.zentaria.maxwell.features;

import com.zentaria.applapi.ApplMode;

/**
 * The initial electric potential of the domains where a shell interface solves for the charge.
 */
public class InitialPotentialFeature extends MaxwellFeature {

    public InitialPotentialFeature(ApplMode mode) {
        super("InitialPotential", "Initial_potential", "ipot", mode, Type.EXCLUSIVE, DOMAINS, false);
    }

    @Override
    protected String[] parameters(ApplMode mode) {
        return new String[] { "V", "0[V]" };
    }

    @Override
    protected String[] equations(ApplMode mode) {
        return new String[] { "V(t_0)=V_{init}" };
    }
}
