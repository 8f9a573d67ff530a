package com.zentaria.maxwell.a.circuit;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.model.applapi.DomainLevel;

/**
 * An element of the electrical circuit interface; its callers name nothing else of it.
 */
public class n extends ApplFeature {

    public n(ApplMode mode) {
        super("N", "Circuit_element_N", "n", mode, Type.EXCLUSIVE, DomainLevel.GLOBAL);
    }
}
