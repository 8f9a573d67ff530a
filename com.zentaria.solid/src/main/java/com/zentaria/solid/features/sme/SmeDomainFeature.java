package com.zentaria.solid.features.sme;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.util.SolidDB;

/**
 * A domain feature of a structural interface on the entities of one dimension: the material model
 * of its domains (a shell's domains, a layer of a shell), which the shells' domain features
 * specialize by their selection and domain types.
 */
public class SmeDomainFeature extends SmeFeature {

    public SmeDomainFeature(ApplMode mode, int edim) {
        super(mode, SolidDB.Res.ak.name(), edim);
    }
}
