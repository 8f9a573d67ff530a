package com.zentaria.solid.equations.beamsection;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.EquationSet;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicsFeature;

/**
 * The section forces of a beam's cross-section: the axial force from the axial strain and the
 * area A, the moments from the curvatures and the area moments of inertia I.
 */
public class BeamSectionEquations extends EquationSet {

    public BeamSectionEquations(ApplMode mode, PhysicsFeature feature, StudyFeature study) {
        add("\\mathbf{N}=EA\\,\\epsilon\\,\\mathbf{t}");
        add("\\mathbf{M}=E\\mathbf{I}\\,\\boldsymbol{\\kappa}");
    }
}
