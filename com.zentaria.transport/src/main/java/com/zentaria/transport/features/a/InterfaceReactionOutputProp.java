package com.zentaria.transport.features.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportProperty;

/**
 * The output of a reacting interface: whether its reaction rates are added to the results.
 */
public class InterfaceReactionOutputProp extends TransportProperty {

    public InterfaceReactionOutputProp(ApplMode mode) {
        super("ReactionOutput", "Reaction_output", mode);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addChoice("rates", "Compute_reaction_rates", "1", new String[] { "0", "1" },
                new String[] { "Off", "On" });
    }
}
