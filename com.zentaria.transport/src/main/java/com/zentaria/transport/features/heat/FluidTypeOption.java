package com.zentaria.transport.features.heat;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportProperty;
import com.zentaria.transport.util.HeatDB;

/**
 * The physical model of a heat transfer interface (HeatDB.Res.A): the model of its domains
 * (HeatDB.Res.B: solid, fluid, porous medium or biological tissue; the default features of the
 * domains are of this kind, and the interface's variant sets it when it is made), and the kind of
 * fluid: a gas or liquid of given properties, or an ideal gas whose density and heat capacity
 * follow from its pressure and temperature.
 */
public class FluidTypeOption extends TransportProperty {

    public FluidTypeOption(ApplMode mode) {
        super(HeatDB.Res.A, mode);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addChoice(HeatDB.Res.B.name(), HeatDB.Res.B.descr(), HeatDB.Res.cy.name(),
                new String[] { HeatDB.Res.cy.name(), HeatDB.Res.X.name(), HeatDB.Res.bL.name(), HeatDB.Res.e.name() },
                new String[] { HeatDB.Res.cy.descr(), HeatDB.Res.X.descr(), HeatDB.Res.bL.descr(), HeatDB.Res.e.descr() });
        addChoice("fluidType", "Fluid_type", "gasLiquid", new String[] { "gasLiquid", "idealGas" },
                new String[] { "Gas/Liquid", "Ideal_gas" });
        addScalar("Rs", "Specific_gas_constant", "287[J/(kg*K)]");
    }
}
