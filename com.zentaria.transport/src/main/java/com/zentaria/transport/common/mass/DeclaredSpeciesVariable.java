package com.zentaria.transport.common.mass;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.FeatureSetup;
import com.zentaria.applapi.ResourceRegistrar;
import com.zentaria.applapi.VariableDefiner;
import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.transport.variables.species.ResourceVariable;

/**
 * A variable of each species (D_c, R_c, S_c for the species c) given by the feature's parameter of
 * the variable's name, which is declared on the feature where it is not yet.
 */
public class DeclaredSpeciesVariable extends ResourceVariable implements VariableDefiner, ResourceRegistrar {

    public DeclaredSpeciesVariable(VariableDataBase var, PhysicalQuantityID quantityId) {
        super(var, quantityId, var);
    }

    @Override
    public void registerResources(FeatureSetup setup, ApplMode mode) {
        if (!setup.isDefined(this.var))
            setup.addVariable(this.var);
    }
}
