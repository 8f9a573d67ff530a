/*
 * Imposes a no-slip wall on boundaries, so the velocity is zero there; the feature needs no inputs
 * and does not override initSpecs.
 */
package com.zentaria.transport.features.flow;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportFeature;
import com.zentaria.transport.util.TransportDB;

/**
 * A wall of a reacting flow: no slip.
 */
public class WallFeature extends TransportFeature {

    public WallFeature(ApplMode mode) {
        super(TransportDB.Res.iK, mode, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "\\mathbf{u}=\\mathbf{0}" };
    }
}
