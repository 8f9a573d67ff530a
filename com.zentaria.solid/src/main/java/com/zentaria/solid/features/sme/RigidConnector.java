package com.zentaria.solid.features.sme;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.SolidDB;

/**
 * A rigid connector: the boundaries move as a rigid body about their center of rotation.
 */
public class RigidConnector extends NamedFeature {

    public RigidConnector(ApplMode mode) {
        super(SolidDB.Res.RigidConnector, mode, Type.EXCLUSIVE, BOUNDARIES);
        equations("\\mathbf{u}=\\mathbf{u}_c+\\left(\\mathbf{R}-\\mathbf{I}\\right)\\left(\\mathbf{X}-\\mathbf{X}_c\\right)");
    }
}
