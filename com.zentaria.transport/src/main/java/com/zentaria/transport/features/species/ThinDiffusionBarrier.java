/*
 * Defines an exclusive interior-boundary condition in which each side's normal flux is the
 * barrier's diffusion coefficient over its thickness, times the jump in the quantity.
 */
package com.zentaria.transport.features.species;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

/**
 * A thin barrier on interior boundaries that the species diffuses through.
 */
public class ThinDiffusionBarrier extends TransportFeature {

    public ThinDiffusionBarrier(ApplMode mode, PhysicalQuantityID quantityId) {
        super("ThinDiffusionBarrier", "Thin_diffusion_barrier", "tdb", mode, quantityId, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("d_b", "Barrier_thickness", "1[um]");
        addScalar("D_b", "Diffusion_coefficient_of_the_barrier", "1e-12[m^2/s]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        // With the defaults, D_b/d_b = 1e-12/1e-6 = 1e-6 m/s. The two equations mirror each other,
        // so the flux that leaves one side enters the other.
        return new String[] { "-\\mathbf{n}_d\\cdot\\mathbf{J}_d=\\frac{D_b}{d_b}(" + symbol() + "_u-" + symbol() + "_d)",
                "-\\mathbf{n}_u\\cdot\\mathbf{J}_u=\\frac{D_b}{d_b}(" + symbol() + "_d-" + symbol() + "_u)" };
    }
}
