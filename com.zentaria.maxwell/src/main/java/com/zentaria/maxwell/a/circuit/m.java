package com.zentaria.maxwell.a.circuit;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.model.applapi.DomainLevel;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

/**
 * An element of the electrical circuit interface that couples the circuit to a quantity (an
 * electric potential or a current), named by the quantity.
 */
public class m extends ApplFeature {

    public m(ApplMode mode, PhysicalQuantityID quantity) {
        super("m" + quantity.fieldName(), "Circuit_element_m", "m", mode, Type.EXCLUSIVE, DomainLevel.GLOBAL);
    }
}
