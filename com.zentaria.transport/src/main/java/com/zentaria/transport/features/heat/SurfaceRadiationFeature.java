package com.zentaria.transport.features.heat;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportFeature;
import com.zentaria.transport.util.HeatDB;

/**
 * A radiation group: the surfaces that see each other, whose radiosities are computed together and
 * apart from the other groups.
 */
public class SurfaceRadiationFeature extends TransportFeature {

    private final boolean ownInterface;

    public SurfaceRadiationFeature(ApplMode mode, boolean ownInterface) {
        super(HeatDB.Res.cb, mode, Type.CONTRIBUTING, BOUNDARIES);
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
}
