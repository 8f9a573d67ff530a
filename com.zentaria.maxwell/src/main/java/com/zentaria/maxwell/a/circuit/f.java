package com.zentaria.maxwell.a.circuit;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.model.applapi.DomainLevel;

/**
 * An element of the electrical circuit interface; its callers name nothing else of it.
 */
public class f extends ApplFeature {

    public f(ApplMode mode) {
        super("F", "Circuit_element_F", "f", mode, Type.EXCLUSIVE, DomainLevel.GLOBAL);
    }
}
