package com.zentaria.transport.features.heat;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportFeature;
import com.zentaria.transport.util.HeatDB;

/**
 * Radiation between boundaries and an ambient at a given temperature.
 */
public class HeatRadiationFeature extends TransportFeature {

    private final boolean ownInterface;

    public HeatRadiationFeature(ApplMode mode, boolean ownInterface) {
        super(HeatDB.Res.cU, mode, Type.EXCLUSIVE, BOUNDARIES);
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
        addScalar("epsilon_rad", "Surface_emissivity", "0.9");
        addScalar("Tamb", "Ambient_temperature", "293.15[K]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "-\\mathbf{n}\\cdot\\mathbf{q}=\\varepsilon\\sigma(T_{amb}^4-T^4)" };
    }
}
