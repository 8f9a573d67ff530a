package com.zentaria.physics.b;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.model.applapi.DomainLevel;
import com.zentaria.physics.util.PhysicsDB;

/**
 * The deformation of the domains of a mesh-deforming interface, added by default.
 */
public class DomainDeformation extends ApplFeature {

    public DomainDeformation(ApplMode mode) {
        super(PhysicsDB.Res.ag.name(), PhysicsDB.Res.ag.descr(), PhysicsDB.Res.ag.shortName(), mode, Type.EXCLUSIVE, DomainLevel.DOMAIN);
    }
}
