package com.zentaria.applapi.stdfeatures;

import com.zentaria.applapi.ApplMode;

/**
 * An auxiliary variable on the selection, with its initial value.
 */
public class AuxiliaryVariableFeature extends StandardFeature {

    public AuxiliaryVariableFeature(ApplMode mode) {
        super("AuxiliaryVariable", "Auxiliary_variable", "auxvar", mode, Type.CONTRIBUTING, ALL_LEVELS, "initialValue");
    }
}
