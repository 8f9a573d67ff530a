package com.zentaria.solid.equations.boundary;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.EquationSet;
import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

/**
 * The equations of a constraint that holds a quantity, or a variable, at zero on the feature's
 * entities.
 */
public final class BoundaryEquations {

    private BoundaryEquations() {
    }

    /** The quantity vanishes: u for the displacement, a for the shell director's displacement. */
    public static EquationSet forQuantity(StudyFeature study, PhysicsFeature feature, ApplMode mode, PhysicalQuantityID quantity) {
        EquationSet equations = new EquationSet();
        equations.add("\\mathbf{" + (quantity == PhysicalQuantityID.DIMENSIONLESS_DISPLACEMENT ? "a" : "u") + "}=\\mathbf{0}");
        return equations;
    }

    /** The variable vanishes. */
    public static String forVariable(StudyFeature study, PhysicsFeature feature, ApplMode mode, VariableDataBase var) {
        return "\\mathbf{" + var.symbol() + "}=\\mathbf{0}";
    }
}
