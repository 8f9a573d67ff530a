package com.zentaria.solid.features.sme;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.SolidDB;

/**
 * A nonlinear elastic material: the stress is a nonlinear function of the strain.
 */
public class NonlinearElasticMaterial extends NamedFeature {

    public NonlinearElasticMaterial(ApplMode mode) {
        super(SolidDB.Res.dE, mode, Type.EXCLUSIVE, DOMAINS);
        parameters("E", "200e9[Pa]", "nu", "0.33", "rho", "7850[kg/m^3]");
        equations("\\mathbf{S}=\\mathbf{S}\\left(\\boldsymbol{\\varepsilon}_{el}\\right)");
    }
}
