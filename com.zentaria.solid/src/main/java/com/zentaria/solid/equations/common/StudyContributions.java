package com.zentaria.solid.equations.common;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.EquationSet;
import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.solid.equations.constraints.ConstraintEquations;

/**
 * The equations a prescribing feature shows in a study: the components of a quantity, or of a
 * variable, that it prescribes equal their given values.
 */
public final class StudyContributions {

    private StudyContributions() {
    }

    public static EquationSet forQuantity(StudyFeature study, PhysicsFeature feature, ApplMode mode, PhysicalQuantityID quantity) {
        return ConstraintEquations.buildPrescribed(study, feature, mode, quantity);
    }

    public static EquationSet forVariable(StudyFeature study, PhysicsFeature feature, ApplMode mode, VariableDataBase var) {
        EquationSet equations = new EquationSet();
        equations.add(var.symbol() + "_i=" + var.symbol() + "_{0,i},\\quad i\\text{ prescribed}");
        return equations;
    }
}
