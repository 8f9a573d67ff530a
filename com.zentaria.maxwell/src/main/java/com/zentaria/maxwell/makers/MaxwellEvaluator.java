package com.zentaria.maxwell.makers;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.maxwell.util.MaxwellDB;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.physics.base.ExpressionDefinition;
import com.zentaria.physics.features.ExpressionFeature;

/**
 * Evaluates the magnetic flux density of an interface that solves for the magnetic scalar
 * potential: mu0 times the relative permeability (mur, in the interface's scope) times the field,
 * the negative gradient of the potential, with its norm.
 */
public class MaxwellEvaluator implements ExpressionDefinition.Evaluator, ExpressionFeature.Maker {

    @Override
    public void defineVariables(Appl2Model model, ApplMode mode, com.zentaria.model.internal.physics.PhysicsFeature feature) {
        for (String potential : FieldVariables.components(mode, PhysicalQuantityID.MAGNETICSCALARPOTENTIAL))
            FieldVariables.defineGradient(model, mode, MaxwellDB.Var.l, "-mu0_const*" + model.getScope() + "mur", potential);
    }
}
