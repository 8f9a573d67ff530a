package com.zentaria.transport.features.heat;

import com.zentaria.applapi.handler.FeaturePropertyHandler;
import com.zentaria.transport.util.HeatDB;

/**
 * The handler of the radiation groups check box of surface-to-surface radiation: while it is
 * checked, the radiating boundaries are split into radiation groups (the feature HeatDB.Res.cb).
 */
public class SurfaceRadiationHandler extends FeaturePropertyHandler {

    public SurfaceRadiationHandler(String propName) {
        super(propName, null, HeatDB.Res.cb.name());
    }
}
