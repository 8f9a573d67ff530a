package com.zentaria.transport.features.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportFeature;
import com.zentaria.transport.util.TransportDB;

/**
 * A force per unit volume on a flow; in a reacting flow (a multiphysics interface) also the buoyancy
 * that the composition-dependent density gives it.
 */
public class FlowVolumeForce extends TransportFeature {

    private final boolean multiphysics;

    public FlowVolumeForce(ApplMode mode, boolean multiphysics) {
        super(TransportDB.Res.D, mode, Type.CONTRIBUTING, DOMAINS);
        this.multiphysics = multiphysics;
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("F0", "Volume_force", "0[N/m^3]");
        if (this.multiphysics)
            addScalar("rhoref", "Reference_density", "1[kg/m^3]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { this.multiphysics ? "\\mathbf{F}=\\mathbf{F}_0+(\\rho-\\rho_{ref})\\mathbf{g}" : "\\mathbf{F}=\\mathbf{F}_0" };
    }
}
