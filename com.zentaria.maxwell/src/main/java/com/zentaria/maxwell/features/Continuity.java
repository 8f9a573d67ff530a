package com.zentaria.maxwell.features;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

/**
 * Continuity across a pair of boundaries of two parts of an assembly: the normal flux of the
 * electric potential, or the tangential magnetic field of the vector potential, is continuous.
 */
public class Continuity extends MaxwellFeature {

    private final PhysicalQuantityID quantity;

    public Continuity(ApplMode mode) {
        this(mode, PhysicalQuantityID.ELECTRICPOTENTIAL, false);
    }

    public Continuity(ApplMode mode, PhysicalQuantityID quantity, boolean restricted) {
        super("Continuity", "Continuity", "cont", mode, Type.EXCLUSIVE, BOUNDARIES, restricted);
        this.quantity = quantity;
    }

    @Override
    public boolean isPairFeature() {
        return true;
    }

    @Override
    protected String[] equations(ApplMode mode) {
        if (this.quantity == PhysicalQuantityID.MAGNETICVECTORPOTENTIAL)
            return new String[] { "\\mathbf{n}\\times(\\mathbf{H}_1-\\mathbf{H}_2)=0" };
        return new String[] { "\\mathbf{n}\\cdot(" + flux(mode) + "_1-" + flux(mode) + "_2)=0" };
    }
}
