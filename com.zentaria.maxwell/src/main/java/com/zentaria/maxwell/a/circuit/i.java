package com.zentaria.maxwell.a.circuit;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.model.applapi.DomainLevel;

/**
 * An element of the electrical circuit interface; its callers name nothing else of it.
 */
public class i extends ApplFeature {

    public i(ApplMode mode) {
        super("I", "Circuit_element_I", "i", mode, Type.EXCLUSIVE, DomainLevel.GLOBAL);
    }
}
