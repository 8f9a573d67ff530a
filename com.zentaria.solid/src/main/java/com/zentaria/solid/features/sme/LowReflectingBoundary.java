package com.zentaria.solid.features.sme;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.SolidDB;

/**
 * A low-reflecting boundary: outgoing waves leave with a load against the velocity, from the material's impedance.
 */
public class LowReflectingBoundary extends NamedFeature {

    public LowReflectingBoundary(ApplMode mode) {
        super(SolidDB.Res.LowReflectingBoundary, mode, Type.EXCLUSIVE, BOUNDARIES);
        equations("\\mathbf{S}\\mathbf{n}=-\\mathbf{d}_{im}\\frac{\\partial\\mathbf{u}}{\\partial t}");
    }
}
