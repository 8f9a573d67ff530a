package com.zentaria.transport.variables.species;

import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

/**
 * A variable of each species that a feature transports, given by the feature's parameter of the
 * variable's own name (the charge number z_c of the species c by the feature's z).
 */
public class SpeciesVariable extends ResourceVariable {

    public SpeciesVariable(VariableDataBase var, PhysicalQuantityID quantityId) {
        super(var, quantityId, var);
    }
}
