package com.zentaria.transport.features.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportProperty;

/**
 * The equilibrium reactions of a reacting interface: whether their equilibrium constants follow
 * from thermodynamic data.
 */
public class EquilibriumReactionsProp extends TransportProperty {

    public EquilibriumReactionsProp(ApplMode mode) {
        super("EquilibriumReactions", "Equilibrium_reactions", mode);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addChoice("fromThermodynamics", "Equilibrium_constants_from_thermodynamic_data", "0", new String[] { "0", "1" },
                new String[] { "Off", "On" });
    }
}
