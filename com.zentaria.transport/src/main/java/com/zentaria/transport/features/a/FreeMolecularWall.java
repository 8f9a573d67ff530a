package com.zentaria.transport.features.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportFeature;
import com.zentaria.transport.util.TransportDB;

/**
 * A wall of a free molecular flow: it re-emits every molecule that hits it, diffusely, at its own
 * temperature.
 */
public class FreeMolecularWall extends TransportFeature {

    public FreeMolecularWall(ApplMode mode) {
        super(TransportDB.Res.ie, mode, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("T", "Wall_temperature", "293.15[K]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "J=G" };
    }
}
