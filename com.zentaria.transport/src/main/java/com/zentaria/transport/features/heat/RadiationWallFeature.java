package com.zentaria.transport.features.heat;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportFeature;
import com.zentaria.transport.util.HeatDB;

/**
 * An opaque wall of a participating medium: it emits as a grey body at its temperature and
 * reflects diffusely.
 */
public class RadiationWallFeature extends TransportFeature {

    private final boolean ownInterface;

    public RadiationWallFeature(ApplMode mode, boolean ownInterface) {
        super(HeatDB.Res.bv, mode, Type.EXCLUSIVE, BOUNDARIES);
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
        addScalar("epsilon_rad", "Surface_emissivity", "1");
        addScalar("T_w", "Wall_temperature", "293.15[K]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "I_{i,w}=\\varepsilon I_b(T_w)+\\frac{1-\\varepsilon}{\\pi}q_{out},\\quad\\mathbf{n}\\cdot\\mathbf{s}_i<0" };
    }
}
