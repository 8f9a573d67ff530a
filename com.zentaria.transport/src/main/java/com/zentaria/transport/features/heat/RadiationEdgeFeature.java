package com.zentaria.transport.features.heat;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportFeature;

/**
 * A radiation source on edges, emitting a given power per unit length.
 */
public class RadiationEdgeFeature extends TransportFeature {

    private final boolean ownInterface;

    public RadiationEdgeFeature(ApplMode mode, boolean ownInterface) {
        super("LineRadiationSource", "Line_radiation_source", "lrs", mode, Type.CONTRIBUTING, EDGES);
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
        addScalar("P_l", "Radiated_power_per_unit_length", "0[W/m]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "q_{emitted}=P_l" };
    }
}
