package com.zentaria.solid.features.sme;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.SolidDB;

/**
 * A load on the boundaries: the given force per unit area on the surface of the solid.
 */
public class BoundaryLoad extends NamedFeature {

    public BoundaryLoad(ApplMode mode) {
        super(SolidDB.Res.dS, mode, Type.CONTRIBUTING, BOUNDARIES);
        vector(SolidDB.Var.bj.name(), "0[N/m^2]", "0[N/m^2]", "0[N/m^2]");
        equations("\\mathbf{S}\\cdot\\mathbf{n}=\\mathbf{F}_A");
    }
}
