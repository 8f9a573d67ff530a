package com.zentaria.solid.equations.display;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.EquationSet;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.solid.equations.structural.SolidEquations;

/**
 * The solid mechanics equations of a domain feature: the equation of motion in the study, the
 * stress of its material from the elastic strain and the strain from the displacement.
 */
public class SolidDomainEquations extends EquationSet {

    public SolidDomainEquations(StudyFeature study, PhysicsFeature feature, ApplMode mode) {
        add(SolidEquations.momentum(mode, study, false, false, false));
        add("\\mathbf{S}=\\mathbf{C}:\\boldsymbol{\\varepsilon}_{el}");
        add("\\boldsymbol{\\varepsilon}=\\frac{1}{2}\\left(\\nabla\\mathbf{u}+\\nabla\\mathbf{u}^T\\right)");
    }
}
