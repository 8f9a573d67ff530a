package com.zentaria.solid.equations.common;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.EquationSet;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.solid.equations.structural.SolidEquations;

/**
 * The equations the structural features share, in the form of the study they are shown for.
 */
public final class EquationBuilder {

    private EquationBuilder() {
    }

    /** The equations of a feature that adds none to its interface's: an empty set. */
    public static EquationSet defaultEquations() {
        return new EquationSet();
    }

    /** The equation of motion in the study, with the load per unit area when asked for. */
    public static EquationSet studyEquations(ApplMode mode, StudyFeature study, boolean perArea) {
        EquationSet equations = new EquationSet();
        equations.add(SolidEquations.momentum(mode, study, false, perArea, false));
        return equations;
    }

    /** The equation of motion of the interface's material model, in the study (its first analysis without one). */
    public static EquationSet modeEquations(ApplMode mode, PhysicsFeature feature, StudyFeature study) {
        EquationSet equations = new EquationSet();
        equations.add(SolidEquations.momentum(mode, study, false, false, false));
        return equations;
    }
}
