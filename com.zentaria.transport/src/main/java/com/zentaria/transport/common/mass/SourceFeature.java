package com.zentaria.transport.common.mass;

import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

/**
 * The source of each species (S_c for the species c), given by the feature's parameter of the source's name.
 */
public class SourceFeature extends DeclaredSpeciesVariable {

    public SourceFeature(VariableDataBase var, PhysicalQuantityID quantityId) {
        super(var, quantityId);
    }
}
