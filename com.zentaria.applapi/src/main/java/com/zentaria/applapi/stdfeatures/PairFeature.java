package com.zentaria.applapi.stdfeatures;

import com.zentaria.applapi.ApplMode;

/**
 * A condition on an identity pair of boundaries.
 */
public class PairFeature extends StandardFeature {

    public PairFeature(ApplMode mode) {
        super("Pair", "Pair", "pair", mode, Type.EXCLUSIVE, BOUNDARIES);
    }
}
