package com.zentaria.maxwell.features;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

/**
 * A thin layer of high permeability on boundaries: the flux entering it from both sides flows on
 * along the layer.
 */
public class MagneticShielding extends MaxwellFeature {

    public MagneticShielding(ApplMode mode, PhysicalQuantityID quantity) {
        super("MagneticShielding", "Magnetic_shielding", "mgs", mode, Type.EXCLUSIVE, BOUNDARIES, false);
    }

    @Override
    protected String[] parameters(ApplMode mode) {
        return new String[] { "ds", "1[mm]", "mur", "1000" };
    }

    @Override
    protected String[] equations(ApplMode mode) {
        return new String[] { "\\mathbf{n}\\cdot(\\mathbf{B}_1-\\mathbf{B}_2)=-\\nabla_t\\cdot(d_s\\mu_0\\mu_r\\mathbf{H}_t)" };
    }
}
