package com.zentaria.transport.features;

import com.zentaria.applapi.ApplMode;

/**
 * The transport properties of the species of a reacting flow: their diffusion in the mixture.
 */
public class ReactingFlowTransportProperties extends TransportFeature {

    public ReactingFlowTransportProperties(ApplMode mode) {
        super("TransportProperties", "Transport_properties", "tp", mode, Type.EXCLUSIVE, DOMAINS);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("Dm", "Mixture-averaged_diffusion_coefficient", "1e-5[m^2/s]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "\\mathbf{j}_i=-\\rho D_i^m\\nabla\\omega_i" };
    }
}
