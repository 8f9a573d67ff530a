package com.zentaria.transport.features.species;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.transport.util.MassTransportDB;

/**
 * A boundary that the species does not cross: the default condition on the exterior boundaries.
 */
public class NoFluxFeature extends TransportFeature {

    public NoFluxFeature(ApplMode mode, PhysicalQuantityID quantityId) {
        super(MassTransportDB.Res.aM, mode, quantityId, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "-\\mathbf{n}\\cdot\\mathbf{N}=0" };
    }
}
