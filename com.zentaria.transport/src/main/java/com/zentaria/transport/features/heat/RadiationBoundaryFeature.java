package com.zentaria.transport.features.heat;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportFeature;
import com.zentaria.transport.util.HeatDB;

/**
 * Continuity of the radiative intensities across the interior boundaries of a participating
 * medium.
 */
public class RadiationBoundaryFeature extends TransportFeature {

    private final boolean ownInterface;

    public RadiationBoundaryFeature(ApplMode mode, boolean ownInterface) {
        super(HeatDB.Res.w, mode, Type.EXCLUSIVE, BOUNDARIES);
        this.ownInterface = ownInterface;
    }

    /**
     * In a heat transfer interface the radiation features are shown only where its radiation
     * settings show them; in a radiation interface of their own they always are.
     */
    @Override
    public boolean isRestricted() {
        return !this.ownInterface;
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "I_{i,u}=I_{i,d}" };
    }
}
