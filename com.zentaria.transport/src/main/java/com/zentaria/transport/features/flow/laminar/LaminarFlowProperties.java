package com.zentaria.transport.features.flow.laminar;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.flow.common.FluidPropertiesFeature;
import com.zentaria.transport.util.TransportDB;

/**
 * The fluid of a laminar flow, the interface's main domain feature: the Navier-Stokes equations for
 * its density and viscosity.
 */
public class LaminarFlowProperties extends FluidPropertiesFeature {

    public LaminarFlowProperties(ApplMode mode) {
        super(TransportDB.Res.bA, mode);
    }
}
