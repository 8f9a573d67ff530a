package com.zentaria.maxwell.features;

import com.zentaria.applapi.ApplMode;
import com.zentaria.maxwell.util.MaxwellDB;

/**
 * A conducting shell on boundaries: currents flow along the shell, fed by the current that enters
 * it from the domains on both sides.
 */
public class ConductiveShell extends MaxwellFeature {

    public ConductiveShell(ApplMode mode, boolean restricted) {
        super(MaxwellDB.Res.c, mode, Type.EXCLUSIVE, BOUNDARIES, restricted);
    }

    @Override
    protected String[] parameters(ApplMode mode) {
        return new String[] { "ds", "1[mm]", "sigma", "1[S/m]" };
    }

    @Override
    protected String[] equations(ApplMode mode) {
        return new String[] { "\\nabla_t\\cdot(d_s\\mathbf{J}_t)=-\\mathbf{n}\\cdot(" + flux(mode) + "_1-" + flux(mode) + "_2)",
                "\\mathbf{J}_t=-\\sigma\\nabla_tV" };
    }
}
