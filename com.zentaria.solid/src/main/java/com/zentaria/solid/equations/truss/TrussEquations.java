package com.zentaria.solid.equations.truss;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.solid.equations.structural.SolidEquations;

/**
 * The equations of a truss: the equation of motion along its edges, the axial force being the
 * cross-section area A times the axial stress, and the axial stress of its material.
 */
public final class TrussEquations {

    private TrussEquations() {
    }

    /** The equation of motion of the truss in the study, with mass damping when asked for. */
    public static String modeEquation(ApplMode mode, StudyFeature study, boolean damped) {
        return SolidEquations.balance(mode, study, "\\rho A", "\\mathbf{u}", damped,
                "\\nabla_t\\cdot\\left(A\\sigma_n\\mathbf{t}\\right)+\\mathbf{F}_L");
    }

    /** The axial stress of the feature's material (its container's), from the strain and the inelastic strain. */
    public static String featureEquation(ApplMode mode, PhysicsFeature container, PhysicsFeature feature) {
        return "\\sigma_n=E\\left(\\epsilon-\\epsilon_{inel}\\right)";
    }
}
