package com.zentaria.transport.features.species;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.transport.util.TransportDB;

/**
 * Continuity of the transported quantity and its flux across the interior boundaries of a species
 * transport interface.
 */
public class DefaultBoundaryFeature extends TransportFeature {

    public DefaultBoundaryFeature(ApplMode mode) {
        super(TransportDB.Res.x, mode, PhysicalQuantityID.CONCENTRATION, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "\\mathbf{n}\\cdot(\\mathbf{N}_u-\\mathbf{N}_d)=0" };
    }
}
