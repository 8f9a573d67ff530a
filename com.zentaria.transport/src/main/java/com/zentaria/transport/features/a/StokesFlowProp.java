package com.zentaria.transport.features.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportProperty;
import com.zentaria.transport.util.TransportDB;

/**
 * Whether a flow neglects its inertial term (Stokes flow), on by default where the flow is slow by
 * nature; in a reacting flow (a multiphysics interface), whether the species' convection follows
 * the reduced flow too.
 */
public class StokesFlowProp extends TransportProperty {

    private final boolean on;
    private final boolean multiphysics;

    public StokesFlowProp(ApplMode mode, boolean on, boolean multiphysics) {
        super(TransportDB.Res.hG, mode);
        this.on = on;
        this.multiphysics = multiphysics;
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        String[] values = { "0", "1" };
        String[] descrs = { "Off", "On" };
        addChoice(TransportDB.Res.hG.name(), TransportDB.Res.hG.descr(), this.on ? "1" : "0", values, descrs);
        if (this.multiphysics)
            activateBy(addChoice("speciesInStokesFlow", "Species_convection_in_Stokes_flow", "1", values, descrs),
                    TransportDB.Res.hG.name(), TransportDB.Res.hG.name(), "1");
    }
}
