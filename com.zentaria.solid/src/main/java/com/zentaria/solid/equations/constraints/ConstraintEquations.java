package com.zentaria.solid.equations.constraints;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.EquationSet;
import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.PhysicsFeature;

/**
 * The equations of the structural constraints, as the equation view shows them: a quantity
 * prescribed on a feature's entities, or held along or across a direction e.
 */
public final class ConstraintEquations {

    private ConstraintEquations() {
    }

    /** The quantity's components that the feature prescribes equal their given values. */
    public static EquationSet buildPrescribed(StudyFeature study, PhysicsFeature feature, ApplMode mode, PhysicalQuantityID quantity) {
        String symbol = symbolOf(quantity);
        EquationSet equations = new EquationSet();
        equations.add(symbol + "_i=" + symbol + "_{0,i},\\quad i\\text{ prescribed}");
        return equations;
    }

    /** The quantity equals its given value in all components. */
    public static EquationSet buildPrescribedFull(StudyFeature study, PhysicsFeature feature, ApplMode mode, PhysicalQuantityID quantity) {
        String symbol = "\\mathbf{" + symbolOf(quantity) + "}";
        EquationSet equations = new EquationSet();
        equations.add(symbol + "=" + symbol + "_0");
        return equations;
    }

    /** The quantity equals the given variable's prescribed value. */
    public static EquationSet create(PhysicsFeature feature, ApplMode mode, PhysicalQuantityID quantity, VariableDataBase value) {
        EquationSet equations = new EquationSet();
        equations.add("\\mathbf{" + symbolOf(quantity) + "}=\\mathbf{" + value.symbol() + "}_0");
        return equations;
    }

    /** The component of the quantity (its symbol given) along the direction e vanishes. */
    public static String singleComponent(String symbol) {
        return "\\mathbf{e}\\cdot" + symbol + "=0";
    }

    /** The components of the quantity (its symbol given) across the direction e vanish. */
    public static String otherComponents(String symbol) {
        return symbol + "-\\left(\\mathbf{e}\\cdot" + symbol + "\\right)\\mathbf{e}=\\mathbf{0}";
    }

    /** The symbol of a structural quantity: u for the displacement, a for the shell's director's displacement. */
    private static String symbolOf(PhysicalQuantityID quantity) {
        return quantity == PhysicalQuantityID.DIMENSIONLESS_DISPLACEMENT ? "a" : "u";
    }
}
