package com.zentaria.solid.features.sme;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.SolidDB;

/**
 * A roller: no displacement along the boundary's normal, free tangential displacement.
 */
public class Roller extends NamedFeature {

    public Roller(ApplMode mode) {
        super(SolidDB.Res.Roller, mode, Type.EXCLUSIVE, BOUNDARIES);
        equations("\\mathbf{n}\\cdot\\mathbf{u}=0");
    }
}
