package com.zentaria.transport.features.heat;

import com.zentaria.applapi.handler.FeaturePropertyHandler;
import com.zentaria.transport.util.HeatDB;

/**
 * The handler of the heat transfer in porous media check box: while it is checked, the interface's
 * domains are porous media (the feature HeatDB.Res.bL).
 */
public class PorousMediaHandler extends FeaturePropertyHandler {

    public PorousMediaHandler(String propName) {
        super(propName, null, HeatDB.Res.bL.name());
    }
}
