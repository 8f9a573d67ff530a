package com.zentaria.transport.common.mass;

import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

/**
 * The reactions of each species: its reaction rate (R_c for the species c), given by the feature's parameter of the rate's name.
 */
public class ReactionFeature extends DeclaredSpeciesVariable {

    public ReactionFeature(PhysicalQuantityID quantityId, VariableDataBase var) {
        super(var, quantityId);
    }
}
