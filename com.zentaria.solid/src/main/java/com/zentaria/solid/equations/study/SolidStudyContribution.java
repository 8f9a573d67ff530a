package com.zentaria.solid.equations.study;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.EquationSet;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.solid.equations.structural.SolidEquations;

/**
 * The equation of motion of a structure on surfaces, for the feature's interface: the body load
 * integrated over the thickness, in the interface's first analysis.
 */
public class SolidStudyContribution extends EquationSet {

    public SolidStudyContribution(PhysicsFeature feature) {
        add(SolidEquations.momentum((ApplMode)feature.getApplmode().getApp(), null, false, true, false));
    }
}
