package com.zentaria.transport.features.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportFeature;

/**
 * The number density and the pressure in the domains of a free molecular flow, from the molecular
 * flux that the surfaces in view emit.
 */
public class NumberDensityReconstruction extends TransportFeature {

    /** The feature's name. */
    static final String NAME = "NumberDensityReconstruction";

    public NumberDensityReconstruction(ApplMode mode) {
        super(NAME, "Number_density_reconstruction", "ndr", mode, Type.CONTRIBUTING, DOMAINS);
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "n=\\frac{1}{\\bar{v}}\\int_{S'}\\frac{J'\\cos\\theta'}{\\pi r^2}dS'", "p=nk_BT" };
    }
}
