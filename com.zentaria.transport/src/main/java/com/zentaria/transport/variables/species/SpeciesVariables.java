package com.zentaria.transport.variables.species;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.MathFeature;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.PhysicsFeature;

/**
 * The variables of each species that a feature transports, one a variable of the name table (the
 * concentration, the diffusion coefficient and the charge number): each given by the feature's
 * parameter of its name, where the feature has one.
 */
public class SpeciesVariables implements FeatureMaker, VariableMaker, MathFeature {

    private final SpeciesVariable[] variables;

    public SpeciesVariables(VariableDataBase quantity, VariableDataBase diffusion, VariableDataBase charge,
            PhysicalQuantityID quantityId) {
        this.variables = new SpeciesVariable[] { new SpeciesVariable(quantity, quantityId),
                new SpeciesVariable(diffusion, quantityId), new SpeciesVariable(charge, quantityId) };
    }

    @Override
    public void defineVariables(Appl2Model model, ApplMode mode, PhysicsFeature feature) {
        for (SpeciesVariable variable : this.variables)
            variable.defineVariables(model, mode, feature);
    }
}
