package com.zentaria.maxwell.a.circuit;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.model.applapi.DomainLevel;

/**
 * An element of the electrical circuit interface; its callers name nothing else of it.
 */
public class a extends ApplFeature {

    public a(ApplMode mode) {
        super("A", "Circuit_element_A", "a", mode, Type.EXCLUSIVE, DomainLevel.GLOBAL);
    }
}
