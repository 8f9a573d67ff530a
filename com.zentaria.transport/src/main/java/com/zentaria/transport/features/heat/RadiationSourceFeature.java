package com.zentaria.transport.features.heat;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportFeature;

/**
 * A given radiative intensity entering a participating medium through its boundaries.
 */
public class RadiationSourceFeature extends TransportFeature {

    private final boolean ownInterface;

    public RadiationSourceFeature(ApplMode mode, boolean ownInterface) {
        super("IncidentIntensity", "Incident_intensity", "ii", mode, Type.EXCLUSIVE, BOUNDARIES);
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
        addScalar("I_0", "Incident_intensity", "0[W/(m^2*sr)]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "I_i=I_0,\\quad\\mathbf{n}\\cdot\\mathbf{s}_i<0" };
    }
}
