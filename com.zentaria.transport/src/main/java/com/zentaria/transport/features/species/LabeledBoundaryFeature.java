package com.zentaria.transport.features.species;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.applapi.ResourceDataBase;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

/**
 * A boundary feature of a surface reaction interface named by its entry in a transport name table:
 * a given flux of the surface species.
 */
public class LabeledBoundaryFeature extends TransportFeature {

    public LabeledBoundaryFeature(ApplMode mode, PhysicalQuantityID quantityId, ResourceDataBase res) {
        super(res, mode, quantityId, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("Js0", "Inward_flux", "0[mol/(m*s)]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "-\\mathbf{n}\\cdot\\mathbf{J}_s=J_{s,0}" };
    }
}
