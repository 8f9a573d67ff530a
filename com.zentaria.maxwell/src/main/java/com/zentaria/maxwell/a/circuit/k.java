package com.zentaria.maxwell.a.circuit;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.model.applapi.DomainLevel;

/**
 * An element of the electrical circuit interface; its callers name nothing else of it.
 */
public class k extends ApplFeature {

    public k(ApplMode mode) {
        super("K", "Circuit_element_K", "k", mode, Type.EXCLUSIVE, DomainLevel.GLOBAL);
    }
}
