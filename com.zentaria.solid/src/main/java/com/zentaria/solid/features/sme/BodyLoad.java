package com.zentaria.solid.features.sme;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.SolidDB;

/**
 * A load on the solid domains: the given force per unit volume, added to the equation of motion.
 */
public class BodyLoad extends NamedFeature {

    public BodyLoad(ApplMode mode) {
        super(SolidDB.Res.cp, mode, Type.CONTRIBUTING, DOMAINS);
        vector(SolidDB.Var.bd.name(), "0[N/m^3]", "0[N/m^3]", "0[N/m^3]");
        equations("\\nabla\\cdot\\mathbf{S}=-\\mathbf{F}_V");
    }
}
