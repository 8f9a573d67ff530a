package com.zentaria.maxwell.features;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

/**
 * A periodic condition on boundaries: the given quantity on the destination boundaries equals the
 * quantity on the source boundaries.
 */
public class PeriodicConditionFeature extends MaxwellFeature {

    private final PhysicalQuantityID quantity;

    public PeriodicConditionFeature(ApplMode mode, PhysicalQuantityID quantity, boolean restricted) {
        super("PeriodicCondition", "Periodic_condition", "pc", mode, Type.EXCLUSIVE, BOUNDARIES, restricted);
        this.quantity = quantity;
    }

    @Override
    protected String[] equations(ApplMode mode) {
        String a = symbol(this.quantity);
        return new String[] { a + "_{dst}=" + a + "_{src}" };
    }
}
