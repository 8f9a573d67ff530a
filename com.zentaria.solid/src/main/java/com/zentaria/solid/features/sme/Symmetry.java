/*
 * Defines an exclusive boundary feature for a symmetry plane.
 */
package com.zentaria.solid.features.sme;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.SolidDB;

/**
 * A symmetry plane: no normal displacement, no tangential load.
 */
public class Symmetry extends NamedFeature {

    public Symmetry(ApplMode mode) {
        super(SolidDB.Res.dv, mode, Type.EXCLUSIVE, BOUNDARIES);
        // The second equation subtracts the normal part of the traction Sn, so only its tangential
        // part must vanish.
        equations("\\mathbf{n}\\cdot\\mathbf{u}=0", "\\mathbf{S}\\mathbf{n}-\\left(\\mathbf{n}\\cdot\\mathbf{S}\\mathbf{n}\\right)\\mathbf{n}=\\mathbf{0}");
    }
}
