package com.zentaria.transport.features.heat;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportFeature;

/**
 * The initial radiosity of the surfaces of a surface-to-surface radiation interface.
 */
public class RadiationSurfaceFeature extends TransportFeature {

    private final boolean ownInterface;

    public RadiationSurfaceFeature(ApplMode mode, boolean ownInterface) {
        super("RadiationInitialValues", "Initial_values", "init", mode, Type.EXCLUSIVE, DOMAINS);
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
        addScalar("J0", "Radiosity", "0[W/m^2]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "J(t_0)=J_0" };
    }
}
