package com.zentaria.maxwell.features;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

/**
 * An interior boundary that is a thin gap of low permeability: the tangential potential jumps
 * across it with the flux through it.
 */
public class ThinLowPermeabilityGap extends MaxwellFeature {

    private final PhysicalQuantityID quantity;

    public ThinLowPermeabilityGap(ApplMode mode, PhysicalQuantityID quantity) {
        super("ThinLowPermeabilityGap", "Thin_low_permeability_gap", "tlpg", mode, Type.EXCLUSIVE, BOUNDARIES, false);
        this.quantity = quantity;
    }

    @Override
    protected String[] parameters(ApplMode mode) {
        return new String[] { "ds", "1[mm]", "mur", "1" };
    }

    @Override
    protected String[] equations(ApplMode mode) {
        String a = symbol(this.quantity);
        return new String[] { "\\mathbf{n}\\times\\mathbf{H}_1=\\frac{\\mathbf{n}\\times(" + a + "_1-" + a + "_2)}{\\mu_0\\mu_rd_s}",
                "\\mathbf{n}\\times\\mathbf{H}_2=\\frac{\\mathbf{n}\\times(" + a + "_2-" + a + "_1)}{\\mu_0\\mu_rd_s}" };
    }
}
