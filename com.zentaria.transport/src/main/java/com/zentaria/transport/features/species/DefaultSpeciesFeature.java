package com.zentaria.transport.features.species;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.transport.util.MassTransportDB;

/**
 * The boundaries that the species does not cross: the default condition on the exterior
 * boundaries.
 */
public class DefaultSpeciesFeature extends TransportFeature {

    public DefaultSpeciesFeature(ApplMode mode) {
        super(MassTransportDB.Res.aM, mode, PhysicalQuantityID.CONCENTRATION, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "-\\mathbf{n}\\cdot\\mathbf{J}=0" };
    }
}
