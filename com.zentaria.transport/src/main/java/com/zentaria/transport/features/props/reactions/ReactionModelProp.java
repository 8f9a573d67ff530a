/*
 * Holds one choice of reaction model, either the mass action law, which is the default, or a
 * user-defined model.
 */
package com.zentaria.transport.features.props.reactions;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportProperty;

/**
 * The reaction model: how the reaction rates follow from the concentrations.
 */
public class ReactionModelProp extends TransportProperty {

    public ReactionModelProp(ApplMode mode) {
        super("ReactionModel", "Reaction_model", mode);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        // The stored values and display labels pair by index, so massAction, the default, is shown
        // as Mass_action_law.
        addChoice("model", "Reaction_model", "massAction", new String[] { "massAction", "userDefined" },
                new String[] { "Mass_action_law", "User_defined" });
    }
}
