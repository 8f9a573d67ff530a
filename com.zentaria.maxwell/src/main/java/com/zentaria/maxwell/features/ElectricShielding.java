package com.zentaria.maxwell.features;

import com.zentaria.applapi.ApplMode;
import com.zentaria.maxwell.util.MaxwellDB;

/**
 * A thin, highly conducting (in electrostatics: highly permittive) layer on boundaries: the flux
 * entering it from both sides flows on along the layer.
 */
public class ElectricShielding extends MaxwellFeature {

    public ElectricShielding(ApplMode mode, boolean restricted) {
        super(MaxwellDB.Res.ao, mode, Type.EXCLUSIVE, BOUNDARIES, restricted);
    }

    @Override
    protected String[] parameters(ApplMode mode) {
        return new String[] { "ds", "1[mm]", "sigma", "1[S/m]", "epsilonr", "1" };
    }

    @Override
    protected String[] equations(ApplMode mode) {
        String material = carriesCurrent(mode) ? "\\sigma" : "\\varepsilon_0\\varepsilon_r";
        return new String[] { "\\mathbf{n}\\cdot(" + flux(mode) + "_1-" + flux(mode) + "_2)=-\\nabla_t\\cdot(d_s" + material + "\\nabla_tV)" };
    }
}
