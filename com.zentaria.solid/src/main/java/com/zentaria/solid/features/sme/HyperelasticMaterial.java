package com.zentaria.solid.features.sme;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.SolidDB;

/**
 * A hyperelastic material: the stress derives from a strain energy density.
 */
public class HyperelasticMaterial extends NamedFeature {

    public HyperelasticMaterial(ApplMode mode) {
        super(SolidDB.Res.aU, mode, Type.EXCLUSIVE, DOMAINS);
        parameters("mu", "1e6[Pa]", "kappa", "1e9[Pa]", "rho", "1000[kg/m^3]");
        equations("\\mathbf{S}=\\frac{\\partial W_s}{\\partial\\mathbf{E}}");
    }
}
