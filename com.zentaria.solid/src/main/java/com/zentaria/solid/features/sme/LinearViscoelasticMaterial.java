package com.zentaria.solid.features.sme;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.SolidDB;

/**
 * A linear viscoelastic material: the long-term elastic stress and the relaxing stresses of its branches.
 */
public class LinearViscoelasticMaterial extends NamedFeature {

    public LinearViscoelasticMaterial(ApplMode mode) {
        super(SolidDB.Res.dD, mode, Type.EXCLUSIVE, DOMAINS);
        parameters("G_inf", "1e9[Pa]", "K", "2e9[Pa]", "rho", "1000[kg/m^3]");
        equations("\\mathbf{S}=\\mathbf{C}_\\infty:\\boldsymbol{\\varepsilon}_{el}+\\sum_m\\mathbf{S}_m");
    }
}
