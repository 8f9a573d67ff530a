package com.zentaria.applapi.stdfeatures;

import com.zentaria.applapi.ApplMode;

/**
 * A standard feature of the mesh-deforming interfaces; its callers name nothing else of it.
 */
public class h extends StandardFeature {

    public h(ApplMode mode) {
        super("h", "h", "h", mode, Type.CONTRIBUTING, ALL_LEVELS);
    }
}
