package com.zentaria.applapi.stdfeatures;

import com.zentaria.applapi.ApplMode;

/**
 * A standard feature of the mesh-deforming interfaces; its callers name nothing else of it.
 */
public class e extends StandardFeature {

    public e(ApplMode mode) {
        super("e", "e", "e", mode, Type.CONTRIBUTING, ALL_LEVELS);
    }
}
