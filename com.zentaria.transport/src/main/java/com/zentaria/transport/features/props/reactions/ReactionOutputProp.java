package com.zentaria.transport.features.props.reactions;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportProperty;

/**
 * The output of the reactions: whether their rates are added to the results.
 */
public class ReactionOutputProp extends TransportProperty {

    public ReactionOutputProp(ApplMode mode) {
        super("ReactionOutput", "Reaction_output", mode);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addChoice("rates", "Compute_reaction_rates", "1", new String[] { "0", "1" },
                new String[] { "Off", "On" });
    }
}
