package com.zentaria.transport.features.species;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.applapi.ResourceDataBase;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

/**
 * A boundary that the transported species does not cross, named by its entry in a transport name
 * table.
 */
public class NoFluxCondition extends TransportFeature {

    public NoFluxCondition(ApplMode mode, ResourceDataBase res, PhysicalQuantityID quantityId) {
        super(res, mode, quantityId, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "-\\mathbf{n}\\cdot\\mathbf{J}=0" };
    }
}
