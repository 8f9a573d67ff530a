package com.zentaria.transport.features.heat;

import com.zentaria.applapi.handler.FeaturePropertyHandler;
import com.zentaria.transport.util.HeatDB;

/**
 * The handler of the radiation in participating media check box: while it is checked, the
 * interface has the participating media settings (the feature HeatDB.Res.bU) and the radiative
 * intensity fields.
 */
public class ParticipatingMediaHandler extends FeaturePropertyHandler {

    public ParticipatingMediaHandler(String propName) {
        super(propName, null, HeatDB.Res.bU.name());
    }
}
