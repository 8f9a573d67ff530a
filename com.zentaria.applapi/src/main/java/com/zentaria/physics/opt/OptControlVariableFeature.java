package com.zentaria.physics.opt;

import com.zentaria.applapi.ApplMode;

/**
 * A control variable field on the selection, with its initial value.
 */
public class OptControlVariableFeature extends OptFeature {

    public OptControlVariableFeature(ApplMode mode) {
        super(OptDB.Res.j.name(), OptDB.Res.j.descr(), OptDB.Res.j.shortName(), mode, ALL_LEVELS, "initialValue");
    }
}
