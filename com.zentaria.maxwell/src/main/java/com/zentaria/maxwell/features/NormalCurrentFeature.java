/*
 * Declares the normal-current condition on shell edges as an exclusive edge feature, with one
 * parameter, Jn, and one displayed equation.
 */
package com.zentaria.maxwell.features;

import com.zentaria.applapi.ApplMode;

/**
 * A normal current density entering a shell through its edges.
 */
public class NormalCurrentFeature extends MaxwellFeature {

    public NormalCurrentFeature(ApplMode mode) {
        super("NormalCurrent", "Normal_current_density", "nc", mode, Type.EXCLUSIVE, EDGES, false);
    }

    @Override
    protected String[] parameters(ApplMode mode) {
        return new String[] { "Jn", "0[A/m^2]" };
    }

    @Override
    protected String[] equations(ApplMode mode) {
        // Both sides are scaled by the shell thickness d_s, so the balance holds per unit length
        // of edge.
        return new String[] { "-\\mathbf{n}\\cdot d_s\\mathbf{J}=d_sJ_n" };
    }
}
