package com.zentaria.transport.features.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportProperty;

/**
 * The reaction model of a reacting interface: mass action law or user-defined rates; in a reacting
 * flow, whether the reactions change the flow's density.
 */
public class InterfaceReactionModelProp extends TransportProperty {

    private final boolean multiphysics;

    public InterfaceReactionModelProp(ApplMode mode, boolean multiphysics) {
        super("ReactionModel", "Reaction_model", mode);
        this.multiphysics = multiphysics;
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addChoice("model", "Reaction_model", "massAction", new String[] { "massAction", "userDefined" },
                new String[] { "Mass_action_law", "User_defined" });
        if (this.multiphysics)
            addChoice("densityChange", "Reactions_change_the_density", "1", new String[] { "0", "1" }, new String[] { "Off", "On" });
    }
}
