package com.zentaria.solid.equations.constraints;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.EquationSet;
import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.PhysicsFeature;

/**
 * The equations of a prescribed value: the quantity (or, without one, the variable itself) equals
 * the variable's prescribed value.
 */
public final class PrescribedConstraint {

    private PrescribedConstraint() {
    }

    public static EquationSet build(PhysicsFeature feature, ApplMode mode, PhysicalQuantityID quantity, VariableDataBase value) {
        if (quantity != null)
            return ConstraintEquations.create(feature, mode, quantity, value);
        EquationSet equations = new EquationSet();
        equations.add("\\mathbf{" + value.symbol() + "}=\\mathbf{" + value.symbol() + "}_0");
        return equations;
    }
}
