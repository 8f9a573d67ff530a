/*
 * Adds a contributing boundary feature whose one input, a surface reaction rate per area and time,
 * sets the inward normal total flux N at the boundary.
 */
package com.zentaria.transport.features.species;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

/**
 * The flux of the species through boundaries from the reactions on them.
 */
public class SurfaceReactionFeature extends TransportFeature {

    public SurfaceReactionFeature(ApplMode mode, PhysicalQuantityID quantityId) {
        super("SurfaceReactions", "Surface_reactions", "sr", mode, quantityId, Type.CONTRIBUTING, BOUNDARIES);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        // Zero by default, which makes the boundary closed to the species.
        addScalar("Rs", "Surface_reaction_rate", "0[mol/(m^2*s)]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "-\\mathbf{n}\\cdot\\mathbf{N}=R_s" };
    }
}
