package com.zentaria.physics.pde;

import com.zentaria.applapi.ApplMode;
import com.zentaria.physics.util.PhysicsDB;

/**
 * The zero flux condition on the boundaries: no flux leaves.
 */
public class PdeZeroFluxFeature extends PdeFeature {

    public PdeZeroFluxFeature(ApplMode mode) {
        super(PhysicsDB.Res.I.name(), PhysicsDB.Res.I.descr(), PhysicsDB.Res.I.shortName(), mode, Type.EXCLUSIVE, BOUNDARIES, "-\\mathbf{n}\\cdot\\mathbf{\\Gamma} = 0");
    }
}
