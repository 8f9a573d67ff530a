package com.zentaria.maxwell.a.circuit;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.model.applapi.DomainLevel;

/**
 * An element of the electrical circuit interface; its callers name nothing else of it.
 */
public class l extends ApplFeature {

    public l(ApplMode mode) {
        super("L", "Circuit_element_L", "l", mode, Type.EXCLUSIVE, DomainLevel.GLOBAL);
    }
}
