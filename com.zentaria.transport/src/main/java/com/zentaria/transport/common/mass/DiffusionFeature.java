package com.zentaria.transport.common.mass;

import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

/**
 * The diffusion of each species: its diffusion coefficient (D_c for the species c), given by the feature's parameter of the coefficient's name; the resource names the mechanism.
 */
public class DiffusionFeature extends DeclaredSpeciesVariable {

    public DiffusionFeature(VariableDataBase var, PhysicalQuantityID quantityId, String resource) {
        super(var, quantityId);
    }
}
