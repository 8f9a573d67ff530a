package com.zentaria.maxwell.features;

import com.zentaria.applapi.ApplMode;

/**
 * A thin insulating cut along edges of a shell: no current crosses it from either side.
 */
public class ThinInsulationFeature extends MaxwellFeature {

    public ThinInsulationFeature(ApplMode mode) {
        super("ThinInsulation", "Thin_insulation", "tins", mode, Type.EXCLUSIVE, EDGES, false);
    }

    @Override
    protected String[] equations(ApplMode mode) {
        return new String[] { "\\mathbf{n}\\cdot\\mathbf{J}_1=0", "\\mathbf{n}\\cdot\\mathbf{J}_2=0" };
    }
}
