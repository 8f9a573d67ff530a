package com.zentaria.physics.b;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.model.applapi.DomainLevel;
import com.zentaria.physics.util.PhysicsDB;

/**
 * The mesh displacement on the boundaries of a mesh-deforming interface, added by default.
 */
public class BoundaryMeshDisplacement extends ApplFeature {

    public BoundaryMeshDisplacement(ApplMode mode) {
        super(PhysicsDB.Res.au.name(), PhysicsDB.Res.au.descr(), PhysicsDB.Res.au.shortName(), mode, Type.EXCLUSIVE, DomainLevel.BOUNDARY);
    }
}
