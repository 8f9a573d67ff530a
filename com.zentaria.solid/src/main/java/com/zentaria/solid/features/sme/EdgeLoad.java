package com.zentaria.solid.features.sme;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.SolidDB;

/**
 * A load on the edges of a 3D solid: the given force per unit length.
 */
public class EdgeLoad extends NamedFeature {

    public EdgeLoad(ApplMode mode) {
        super(SolidDB.Res.dF, mode, Type.CONTRIBUTING, EDGES);
        vector(SolidDB.Var.bp.name(), "0[N/m]", "0[N/m]", "0[N/m]");
        equations("\\mathbf{F}_L");
    }
}
