package com.zentaria.transport.features.domain;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.applapi.ResourceDataBase;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.transport.features.species.TransportFeature;

/**
 * An inflow boundary, named by its entry in a transport name table: the species enter with the
 * given mass fractions.
 */
public class InflowFeature extends TransportFeature {

    public InflowFeature(ApplMode mode, PhysicalQuantityID quantityId, ResourceDataBase res) {
        super(res, mode, quantityId, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("w0", "Mass_fraction", "0");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { symbol() + "=" + symbol() + "_0" };
    }
}
