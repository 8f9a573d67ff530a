package com.zentaria.maxwell.features;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

/**
 * An identity pair: the given quantity on the destination side of a pair of boundaries equals the
 * quantity on its source side.
 */
public class IdentityPairFeature extends MaxwellFeature {

    private final PhysicalQuantityID quantity;

    public IdentityPairFeature(ApplMode mode, PhysicalQuantityID quantity, boolean restricted) {
        super("IdentityPair", "Identity_pair", "ip", mode, Type.EXCLUSIVE, BOUNDARIES, restricted);
        this.quantity = quantity;
    }

    @Override
    public boolean isPairFeature() {
        return true;
    }

    @Override
    protected String[] equations(ApplMode mode) {
        String a = symbol(this.quantity);
        return new String[] { a + "_{dst}=" + a + "_{src}" };
    }
}
