/*
 * Sets the normal heat flux to zero on selected boundaries and declares no parameters.
 */
package com.zentaria.transport.features;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.util.HeatDB;

/**
 * A plane of symmetry: no heat crosses it.
 */
public class SymmetryFeature extends TransportFeature {

    public SymmetryFeature(ApplMode mode) {
        // The name, description and short name come from the HeatDB entry cS.
        super(HeatDB.Res.cS, mode, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "-\\mathbf{n}\\cdot\\mathbf{q}=0" };
    }
}
