package com.zentaria.maxwell.a.circuit;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.model.applapi.DomainLevel;

/**
 * An element of the electrical circuit interface; its callers name nothing else of it.
 */
public class c extends ApplFeature {

    public c(ApplMode mode) {
        super("C", "Circuit_element_C", "c", mode, Type.EXCLUSIVE, DomainLevel.GLOBAL);
    }
}
