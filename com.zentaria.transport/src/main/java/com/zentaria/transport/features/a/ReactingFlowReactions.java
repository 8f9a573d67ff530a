package com.zentaria.transport.features.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportFeature;

/**
 * The reactions of a reacting flow: the rates at which its species form.
 */
public class ReactingFlowReactions extends TransportFeature {

    public ReactingFlowReactions(ApplMode mode) {
        super("Reactions", "Reactions", "reac", mode, Type.CONTRIBUTING, DOMAINS);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("R", "Reaction_rate", "0[kg/(m^3*s)]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "R_i=R_{i,0}" };
    }
}
