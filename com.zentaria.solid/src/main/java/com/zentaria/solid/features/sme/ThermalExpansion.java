package com.zentaria.solid.features.sme;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.SolidDB;

/**
 * Thermal expansion of a material: a thermal strain from the temperature's difference to the strain reference temperature.
 */
public class ThermalExpansion extends NamedFeature {

    /** Thermal expansion on the entities of the given dimension (the edges of a truss). */
    public ThermalExpansion(ApplMode mode, int edim) {
        this(mode);
        dimension(edim);
    }

    public ThermalExpansion(ApplMode mode) {
        super(SolidDB.Res.ai, mode, Type.CONTRIBUTING, DOMAINS);
        parameters("alpha", "1.2e-5[1/K]", "T", "293.15[K]", "Tref", "293.15[K]");
        equations("\\boldsymbol{\\varepsilon}_{th}=\\alpha\\left(T-T_{ref}\\right)");
    }
}
