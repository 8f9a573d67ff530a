package com.zentaria.maxwell.a.circuit;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.maxwell.util.SpiceDB;
import com.zentaria.model.applapi.DomainLevel;

/**
 * The element a circuit has by default (SpiceDB d); its callers name nothing else of it.
 */
public class d extends ApplFeature {

    public d(ApplMode mode) {
        super(SpiceDB.Res.d.name(), SpiceDB.Res.d.descr(), SpiceDB.Res.d.shortName(), mode, Type.EXCLUSIVE, DomainLevel.GLOBAL);
    }
}
