/*
 * Declares a contributing standard feature on all four levels that takes no expression parameters.
 */
package com.zentaria.applapi.stdfeatures;

import com.zentaria.applapi.ApplMode;

/**
 * Postprocessing variables of the interface.
 */
public class PostFeature extends StandardFeature {

    public PostFeature(ApplMode mode) {
        super("Postprocessing", "Postprocessing", "post", mode, Type.CONTRIBUTING, ALL_LEVELS);
    }
}
