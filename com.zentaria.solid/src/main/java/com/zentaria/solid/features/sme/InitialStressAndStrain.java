/*
 * Defines a contributing domain feature offsetting Hooke's law by an initial stress S0 and strain
 * eps0.
 */
package com.zentaria.solid.features.sme;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.SolidDB;

/**
 * An initial stress and strain of a material.
 */
public class InitialStressAndStrain extends NamedFeature {

    public InitialStressAndStrain(ApplMode mode) {
        super(SolidDB.Res.co, mode, Type.CONTRIBUTING, DOMAINS);
        // With both zero by default, the stress equals C:epsilon until one is set.
        parameters("S0", "0[Pa]", "eps0", "0");
        equations("\\mathbf{S}=\\mathbf{S}_0+\\mathbf{C}:\\left(\\boldsymbol{\\varepsilon}-\\boldsymbol{\\varepsilon}_0\\right)");
    }
}
