package com.zentaria.solid.features.sme;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.SolidDB;

/**
 * A free boundary, added by default: no load and no constraint.
 */
public class FreeBoundary extends NamedFeature {

    public FreeBoundary(ApplMode mode) {
        super(SolidDB.Res.aM, mode, Type.EXCLUSIVE, BOUNDARIES);
        equations("\\mathbf{S}\\mathbf{n}=\\mathbf{0}");
    }
}
