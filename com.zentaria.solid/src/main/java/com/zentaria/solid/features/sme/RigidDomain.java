package com.zentaria.solid.features.sme;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.SolidDB;

/**
 * A rigid domain: its displacement is a rigid body motion, a translation of its center of rotation and a rotation about it.
 */
public class RigidDomain extends NamedFeature {

    public RigidDomain(ApplMode mode) {
        super(SolidDB.Res.RigidDomain, mode, Type.EXCLUSIVE, DOMAINS);
        equations("\\mathbf{u}=\\mathbf{u}_c+\\left(\\mathbf{R}-\\mathbf{I}\\right)\\left(\\mathbf{X}-\\mathbf{X}_c\\right)");
    }
}
