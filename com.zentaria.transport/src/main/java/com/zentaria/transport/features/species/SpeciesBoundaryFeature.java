package com.zentaria.transport.features.species;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.transport.util.MassTransportDB;

/**
 * A boundary that no species crosses: the default condition on the exterior boundaries.
 */
public class SpeciesBoundaryFeature extends TransportFeature {

    public SpeciesBoundaryFeature(ApplMode mode, PhysicalQuantityID quantityId) {
        super(MassTransportDB.Res.aL, mode, quantityId, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "-\\mathbf{n}\\cdot\\mathbf{J}=0" };
    }
}
