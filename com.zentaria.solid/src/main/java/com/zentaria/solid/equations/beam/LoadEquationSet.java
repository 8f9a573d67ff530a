package com.zentaria.solid.equations.beam;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.EquationSet;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.solid.equations.structural.SolidEquations;

/**
 * The equations of a beam in a study: the balance of forces (section force N, load per unit length
 * F_L) and of moments (section moment M, moment per unit length M_L) along its edges; for an edge
 * load, also the load per unit length it gives.
 */
public class LoadEquationSet extends EquationSet {

    public LoadEquationSet(ApplMode mode, StudyFeature study) {
        add(SolidEquations.balance(mode, study, "\\rho A", "\\mathbf{u}", false, "\\nabla_t\\cdot\\mathbf{N}+\\mathbf{F}_L"));
        add(SolidEquations.balance(mode, study, "\\rho\\mathbf{I}", "\\boldsymbol{\\theta}", false,
                "\\nabla_t\\cdot\\mathbf{M}+\\mathbf{t}\\times\\mathbf{N}+\\mathbf{M}_L"));
    }

    /** The beam's equations with the feature's load: per unit length, or a total force over the edges' length L. */
    public LoadEquationSet(ApplMode mode, PhysicsFeature feature, StudyFeature study, boolean perLength) {
        this(mode, study);
        add(perLength ? "\\mathbf{F}_L=\\mathbf{F}_{L,0}" : "\\mathbf{F}_L=\\frac{\\mathbf{F}_{tot}}{L}");
    }
}
