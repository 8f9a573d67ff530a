/*
 * Declares an exclusive boundary feature for an antisymmetry plane, with no parameters.
 */
package com.zentaria.solid.features.sme;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.SolidDB;

/**
 * An antisymmetry plane: no tangential displacement, no normal load.
 */
public class Antisymmetry extends NamedFeature {

    public Antisymmetry(ApplMode mode) {
        super(SolidDB.Res.o, mode, Type.EXCLUSIVE, BOUNDARIES);
        // The first equation says u minus its normal part, its tangential part, is zero; the
        // second says the normal stress is zero.
        equations("\\mathbf{u}-\\left(\\mathbf{n}\\cdot\\mathbf{u}\\right)\\mathbf{n}=\\mathbf{0}", "\\mathbf{n}\\cdot\\mathbf{S}\\mathbf{n}=0");
    }
}
