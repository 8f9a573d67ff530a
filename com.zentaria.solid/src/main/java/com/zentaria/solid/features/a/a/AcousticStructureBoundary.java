package com.zentaria.solid.features.a.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.AcoDB;

/**
 * A boundary between the fluid and a structure: the normal acceleration of the structure is the fluid's.
 */
public class AcousticStructureBoundary extends NamedFeature {

    public AcousticStructureBoundary(ApplMode mode) {
        super(AcoDB.Res.AcousticStructureBoundary, mode, Type.EXCLUSIVE, BOUNDARIES);
        equations("-\\mathbf{n}\\cdot\\left(-\\frac{1}{\\rho_c}\\left(\\nabla p_t-\\mathbf{q}_d\\right)\\right)=\\mathbf{n}\\cdot\\mathbf{u}_{tt}");
    }
}
