package com.zentaria.applapi.stdfeatures;

import com.zentaria.applapi.ApplMode;

/**
 * An auxiliary dependent variable on the selection, with its initial value.
 */
public class AuxiliaryFeature extends StandardFeature {

    public AuxiliaryFeature(ApplMode mode) {
        super("AuxiliaryField", "Auxiliary_dependent_variable", "aux", mode, Type.CONTRIBUTING, ALL_LEVELS, "initialValue");
    }
}
