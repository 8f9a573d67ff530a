package com.zentaria.maxwell.features;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

/**
 * Sector symmetry across a pair of boundaries of a rotating machine modelled in one of its
 * sectors: the potential on one side is the rotated potential on the other.
 */
public class SectorSymmetry extends MaxwellFeature {

    private final PhysicalQuantityID quantity;

    public SectorSymmetry(ApplMode mode, PhysicalQuantityID quantity) {
        this(mode, quantity, false);
    }

    public SectorSymmetry(ApplMode mode, PhysicalQuantityID quantity, boolean restricted) {
        super("SectorSymmetry", "Sector_symmetry", "ssym", mode, Type.EXCLUSIVE, BOUNDARIES, restricted);
        this.quantity = quantity;
    }

    @Override
    public boolean isPairFeature() {
        return true;
    }

    @Override
    protected String[] parameters(ApplMode mode) {
        return new String[] { "nsec", "4" };
    }

    @Override
    protected String[] equations(ApplMode mode) {
        String a = symbol(this.quantity);
        return new String[] { a + "_{dst}=R\\left(\\frac{2\\pi}{n_{sec}}\\right)" + a + "_{src}" };
    }
}
