package com.zentaria.transport.features.heat;

import com.zentaria.applapi.handler.FeaturePropertyHandler;
import com.zentaria.transport.util.HeatDB;

/**
 * The handler of the bioheat transfer check box: while it is checked, the interface's domains are
 * biological tissue (the feature HeatDB.Res.e).
 */
public class BioHeatHandler extends FeaturePropertyHandler {

    public BioHeatHandler(String propName) {
        super(propName, null, HeatDB.Res.e.name());
    }
}
