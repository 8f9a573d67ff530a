package com.zentaria.transport.features.species;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.transport.util.MassTransportDB;

/**
 * An insulating boundary of an electrolyte: neither species nor current crosses it.
 */
public class InsulationFeature extends TransportFeature {

    public InsulationFeature(ApplMode mode) {
        super(MassTransportDB.Res.aM, mode, PhysicalQuantityID.CONCENTRATION, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "-\\mathbf{n}\\cdot\\mathbf{N}=0" };
    }
}
