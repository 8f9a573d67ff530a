package com.zentaria.transport.features.heat;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportProperty;
import com.zentaria.transport.util.HeatDB;

/**
 * The settings of surface-to-surface radiation: the method that computes the irradiation from the
 * radiosities, with the hemicube resolution or the integration order it uses.
 */
public class RadiosityFeature extends TransportProperty {

    public RadiosityFeature(ApplMode mode) {
        super(HeatDB.Res.cg, mode);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addChoice(HeatDB.Res.cf.name(), HeatDB.Res.cf.descr(), HeatDB.Res.aE.name(),
                new String[] { HeatDB.Res.aE.name(), HeatDB.Res.C.name() }, new String[] { HeatDB.Res.aE.descr(), HeatDB.Res.C.descr() });
        activateBy(addScalar(HeatDB.Res.ch.name(), HeatDB.Res.ch.descr(), "256"), HeatDB.Res.cg.name(), HeatDB.Res.cf.name(),
                HeatDB.Res.aE.name());
        activateBy(addScalar(HeatDB.Res.ce.name(), HeatDB.Res.ce.descr(), "4"), HeatDB.Res.cg.name(), HeatDB.Res.cf.name(),
                HeatDB.Res.C.name());
    }
}
