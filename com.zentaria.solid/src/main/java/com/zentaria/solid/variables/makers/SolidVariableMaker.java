/*
 * Defines the displacement magnitude variable as the square root of the sum of the squares of the
 * displacement components that the mode yields.
 */
package com.zentaria.solid.variables.makers;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.solid.util.SolidDB;
import com.zentaria.solid.util.SolidModeUtil;

/**
 * The variables every structural interface defines from its displacement field: the magnitude of
 * the displacement.
 */
public class SolidVariableMaker implements VariableMaker {

    @Override
    public void defineVariables(Appl2Model model, ApplMode mode, PhysicsFeature feature) {
        StringBuilder sum = new StringBuilder();
        for (String component : SolidModeUtil.displacementComponents(mode)) {
            // The plus sign goes only between terms, so components u and v give u^2+v^2, and a
            // single component gives u^2 alone.
            if (sum.length() > 0)
                sum.append('+');
            sum.append(component).append('^').append('2');
        }
        model.defineVariable(SolidDB.Var.dm.name(), "sqrt(" + sum + ")", model.variableInfo());
    }
}
