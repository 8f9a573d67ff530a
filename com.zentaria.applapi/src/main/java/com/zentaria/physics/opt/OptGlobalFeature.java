package com.zentaria.physics.opt;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.applapi.DomainLevel;

/**
 * A global feature of the sensitivity interface, named by its resource: an expression of global
 * quantities.
 */
public class OptGlobalFeature extends OptFeature {

    /** The flag tells a constraint from an objective; both are set up alike here. */
    public OptGlobalFeature(ApplMode mode, OptDB.Res res, boolean constraint) {
        super(res.name(), res.descr(), res.shortName(), mode, new DomainLevel[] { DomainLevel.GLOBAL }, "expression");
    }
}
