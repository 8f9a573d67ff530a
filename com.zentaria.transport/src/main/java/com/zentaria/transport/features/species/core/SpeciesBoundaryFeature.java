/*
 * Defines an exclusive boundary condition, named by a MassTransportDB resource, with no inputs;
 * its one equation sets the normal surface flux J_s to zero for whatever quantity the caller
 * passes.
 */
package com.zentaria.transport.features.species.core;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.transport.features.species.TransportFeature;
import com.zentaria.transport.util.MassTransportDB;

/**
 * The edges of reacting surfaces that the surface species do not cross.
 */
public class SpeciesBoundaryFeature extends TransportFeature {

    public SpeciesBoundaryFeature(ApplMode mode, PhysicalQuantityID quantityId) {
        super(MassTransportDB.Res.aM, mode, quantityId, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "-\\mathbf{n}\\cdot\\mathbf{J}_s=0" };
    }
}
