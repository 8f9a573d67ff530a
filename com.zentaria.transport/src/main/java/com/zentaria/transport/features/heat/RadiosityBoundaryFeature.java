package com.zentaria.transport.features.heat;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportProperty;
import com.zentaria.transport.util.HeatDB;

/**
 * The symmetry sectors of surface-to-surface radiation: the number of sectors of a geometry that
 * repeats around an axis, which the irradiation counts each surface of.
 */
public class RadiosityBoundaryFeature extends TransportProperty {

    public RadiosityBoundaryFeature(ApplMode mode) {
        super(HeatDB.Res.ci, mode);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar(HeatDB.Res.ci.name(), HeatDB.Res.ci.descr(), "1");
    }
}
