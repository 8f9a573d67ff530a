package com.zentaria.transport.features.heat;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportFeature;
import com.zentaria.transport.util.HeatDB;

/**
 * An external radiation source: a point source at a position or a source at infinite distance in a
 * direction (the sun, say), with its power or heat flux; its irradiation reaches the surfaces that
 * see it.
 */
public class AmbientRadiationFeature extends TransportFeature {

    private final boolean ownInterface;

    public AmbientRadiationFeature(ApplMode mode, boolean ownInterface) {
        super(HeatDB.Res.Q, mode, Type.CONTRIBUTING, GLOBAL);
        this.ownInterface = ownInterface;
    }

    /**
     * In a heat transfer interface the source is shown while its surface-to-surface radiation is on;
     * in a radiation interface of its own it always is.
     */
    @Override
    public boolean isRestricted() {
        return !this.ownInterface;
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar(HeatDB.Res.cA.name(), HeatDB.Res.cA.descr(), HeatDB.Res.bG.name());
        addVector(HeatDB.Var.fh.name(), HeatDB.Var.fh.descr(), "0", "0", "0");
        addVector(HeatDB.Var.bj.name(), HeatDB.Var.bj.descr(), "0", "0", "-1");
        addScalar("Ps", "Source_power", "0[W]");
        addScalar("qs", "Source_heat_flux", "0[W/m^2]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "G_{ext}=\\frac{P_s}{4\\pi|\\mathbf{x}-\\mathbf{x}_{src}|^2}\\max(0,-\\mathbf{n}\\cdot\\mathbf{e}_{src})",
                "G_{ext}=q_s\\max(0,-\\mathbf{n}\\cdot\\mathbf{i}_{src})" };
    }
}
