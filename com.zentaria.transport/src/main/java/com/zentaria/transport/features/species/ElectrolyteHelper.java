package com.zentaria.transport.features.species;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.transport.core.helpers.ConcentrationHelper;

/**
 * The helper of an electrolyte's features: the model inputs of the concentrations and of the
 * electric potential read the interface's dependent variables by default.
 */
public class ElectrolyteHelper extends ConcentrationHelper {

    public ElectrolyteHelper(ApplMode mode, PhysicalQuantityID quantity) {
        super(mode, quantity, PhysicalQuantityID.ELECTRICPOTENTIAL);
    }
}
