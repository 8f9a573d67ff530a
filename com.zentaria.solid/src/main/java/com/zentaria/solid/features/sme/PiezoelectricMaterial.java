package com.zentaria.solid.features.sme;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.SolidDB;

/**
 * A piezoelectric material: the stress and the electric displacement in the strain and the electric field (stress-charge form).
 */
public class PiezoelectricMaterial extends NamedFeature {

    public PiezoelectricMaterial(ApplMode mode) {
        super(SolidDB.Res.PiezoelectricMaterial, mode, Type.EXCLUSIVE, DOMAINS);
        parameters("rho", "7500[kg/m^3]");
        equations("\\mathbf{S}=\\mathbf{c}_E:\\boldsymbol{\\varepsilon}-\\mathbf{e}^T\\mathbf{E}", "\\mathbf{D}=\\mathbf{e}:\\boldsymbol{\\varepsilon}+\\varepsilon_0\\boldsymbol{\\varepsilon}_{rS}\\mathbf{E}");
    }
}
