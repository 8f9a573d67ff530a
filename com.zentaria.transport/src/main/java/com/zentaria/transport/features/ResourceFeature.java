package com.zentaria.transport.features;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.applapi.ResourceDataBase;
import com.zentaria.transport.util.TransportDB;

/**
 * A boundary condition of a porous medium flow named by its entry in a transport name table: no
 * flow through the boundary (the default on exterior boundaries), or a given mass flux through it.
 */
public class ResourceFeature extends TransportFeature {

    private final ResourceDataBase res;

    public ResourceFeature(ResourceDataBase res, ApplMode mode) {
        super(res, mode, Type.EXCLUSIVE, BOUNDARIES);
        this.res = res;
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        if (this.res != TransportDB.Res.eh)
            addScalar("N0", "Inward_mass_flux", "0[kg/(m^2*s)]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { this.res == TransportDB.Res.eh ? "-\\mathbf{n}\\cdot\\rho\\mathbf{u}=0" : "-\\mathbf{n}\\cdot\\rho\\mathbf{u}=N_0" };
    }
}
