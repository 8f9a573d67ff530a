package com.zentaria.transport.features.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportProperty;

/**
 * The reaction kinetics of a reacting interface: the rate constants, with or without an Arrhenius
 * temperature dependence.
 */
public class InterfaceReactionKineticsProp extends TransportProperty {

    public InterfaceReactionKineticsProp(ApplMode mode) {
        super("ReactionKinetics", "Reaction_kinetics", mode);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addChoice("arrhenius", "Use_Arrhenius_expressions", "0", new String[] { "0", "1" },
                new String[] { "Off", "On" });
        addScalar("kf", "Forward_rate_constant", "1");
        addScalar("Ef", "Forward_activation_energy", "0[J/mol]");
    }
}
