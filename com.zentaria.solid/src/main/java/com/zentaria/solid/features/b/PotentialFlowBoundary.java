package com.zentaria.solid.features.b;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.AcoDB;

/**
 * A boundary condition of a potential flow, named by the given name: the inward normal mass flux
 * M_n, which a slip wall (the default on the boundaries) holds at zero.
 */
public class PotentialFlowBoundary extends NamedFeature {

    public PotentialFlowBoundary(AcoDB.Res name, ApplMode mode) {
        super(name, mode, Type.EXCLUSIVE, BOUNDARIES);
        if (name == AcoDB.Res.aI) {
            equations("-\\mathbf{n}\\cdot\\rho\\nabla\\Phi=0");
        } else {
            parameters("M_n", "0[kg/(m^2*s)]");
            equations("-\\mathbf{n}\\cdot\\rho\\nabla\\Phi=M_n");
        }
    }
}
