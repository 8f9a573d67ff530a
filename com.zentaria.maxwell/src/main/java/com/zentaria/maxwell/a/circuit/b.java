package com.zentaria.maxwell.a.circuit;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.maxwell.util.SpiceDB;
import com.zentaria.model.applapi.DomainLevel;

/**
 * An element of the electrical circuit interface in one of its variants, named by the variant.
 */
public class b extends ApplFeature {

    public b(SpiceDB.Res variant, ApplMode mode) {
        super(variant.name(), variant.descr(), variant.shortName(), mode, Type.EXCLUSIVE, DomainLevel.GLOBAL);
    }
}
