package com.zentaria.transport.features.species;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

/**
 * A partition condition on interior boundaries: the species is in equilibrium between the two
 * sides, in a given ratio.
 */
public class PartitionCondition extends TransportFeature {

    public PartitionCondition(ApplMode mode, PhysicalQuantityID quantityId) {
        super("PartitionCondition", "Partition_condition", "pc", mode, quantityId, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("K", "Partition_coefficient", "1");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { symbol() + "_d=K" + symbol() + "_u",
                "\\mathbf{n}\\cdot(\\mathbf{J}_u-\\mathbf{J}_d)=0" };
    }
}
