package com.zentaria.maxwell.features;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.applapi.ResourceDataBase;

/**
 * A boundary connected to a terminal, under the given name: an electrode of one potential, through
 * which the terminal's current (in electrostatics: its charge) passes.
 */
public class Terminal extends MaxwellFeature {

    public Terminal(ApplMode mode, ResourceDataBase name) {
        super(name, mode, Type.EXCLUSIVE, BOUNDARIES, false);
    }

    @Override
    protected String[] parameters(ApplMode mode) {
        return carriesCurrent(mode) ? new String[] { "I0", "1[A]" } : new String[] { "Q0", "1[C]" };
    }

    @Override
    protected String[] equations(ApplMode mode) {
        String source = carriesCurrent(mode) ? "I_0" : "Q_0";
        return new String[] { "\\int_{\\partial\\Omega}\\mathbf{n}\\cdot" + flux(mode) + "\\,dS=" + source, "V=V_0" };
    }
}
