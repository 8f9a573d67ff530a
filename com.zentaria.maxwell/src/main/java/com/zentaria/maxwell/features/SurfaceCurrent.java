/*
 * Declares a surface current on boundaries as a contributing boundary feature, with one parameter,
 * Js0, which starts at zero, and one displayed equation.
 */
package com.zentaria.maxwell.features;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

/**
 * A surface current on boundaries: the tangential magnetic field jumps across it.
 */
public class SurfaceCurrent extends MaxwellFeature {

    public SurfaceCurrent(ApplMode mode, PhysicalQuantityID quantity) {
        super("SurfaceCurrent", "Surface_current", "sc", mode, Type.CONTRIBUTING, BOUNDARIES, false);
    }

    @Override
    protected String[] parameters(ApplMode mode) {
        return new String[] { "Js0", "0[A/m]" };
    }

    @Override
    protected String[] equations(ApplMode mode) {
        // The jump in H from side 2 to side 1, crossed with the normal, equals the surface current
        // J_s.
        return new String[] { "-\\mathbf{n}\\times(\\mathbf{H}_1-\\mathbf{H}_2)=\\mathbf{J}_s" };
    }
}
