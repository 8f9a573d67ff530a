package com.zentaria.solid.equations.aco;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.EquationSet;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicsFeature;

/**
 * The equations of a boundary mode acoustics interface: the pressure's modes on a boundary, waves
 * along its normal of wave number k_n, found as the eigenvalue lambda of a mode analysis.
 */
public class BoundaryModeEquations extends EquationSet {

    public BoundaryModeEquations(StudyFeature study, PhysicsFeature feature, ApplMode mode) {
        add("\\nabla_T\\cdot\\left(-\\frac{1}{\\rho_c}\\nabla_Tp\\right)-\\frac{k_{eq}^2-k_n^2}{\\rho_c}p=0");
        add("\\lambda=-ik_n");
    }
}
