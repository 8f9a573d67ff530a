package com.zentaria.maxwell.makers;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.properties.ValueProperty;
import com.zentaria.maxwell.util.MaxwellDB;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

/**
 * Defines the electric variables of an interface that solves for the electric potential: the
 * electric field, the negative gradient of the potential, and its norm.
 */
public class ElectricVariableMaker implements ValueProperty.Maker {

    @Override
    public void defineVariables(Appl2Model model, ApplMode mode, com.zentaria.model.internal.physics.PhysicsFeature feature) {
        for (String potential : FieldVariables.components(mode, PhysicalQuantityID.ELECTRICPOTENTIAL))
            FieldVariables.defineGradient(model, mode, MaxwellDB.Var.Q, "-1", potential);
    }
}
