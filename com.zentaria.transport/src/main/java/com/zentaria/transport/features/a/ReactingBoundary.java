package com.zentaria.transport.features.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.applapi.ResourceDataBase;
import com.zentaria.transport.features.TransportFeature;

/**
 * A reacting boundary of a reacting flow, named by its entry in a transport name table: the
 * surface reactions there give the species a flux and the flow a mass flux through the boundary.
 */
public class ReactingBoundary extends TransportFeature {

    public ReactingBoundary(ResourceDataBase res, ApplMode mode) {
        super(res, mode, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("Rs", "Surface_reaction_rate", "0[kg/(m^2*s)]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "-\\mathbf{n}\\cdot\\mathbf{j}_i=R_{s,i}", "\\rho\\mathbf{u}\\cdot\\mathbf{n}=\\sum_iR_{s,i}" };
    }
}
