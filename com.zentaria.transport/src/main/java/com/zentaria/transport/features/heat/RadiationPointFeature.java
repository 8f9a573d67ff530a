package com.zentaria.transport.features.heat;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportFeature;

/**
 * A radiation source at points, emitting a given power.
 */
public class RadiationPointFeature extends TransportFeature {

    private final boolean ownInterface;

    public RadiationPointFeature(ApplMode mode, boolean ownInterface) {
        super("PointRadiationSource", "Point_radiation_source", "prs", mode, Type.CONTRIBUTING, POINTS);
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
    protected void initSpecs(ApplMode mode) {
        addScalar("P_p", "Radiated_power", "0[W]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "q_{emitted}=P_p" };
    }
}
