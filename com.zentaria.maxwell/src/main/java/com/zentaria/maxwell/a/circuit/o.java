package com.zentaria.maxwell.a.circuit;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.model.applapi.DomainLevel;

/**
 * An element of the electrical circuit interface; its callers name nothing else of it.
 */
public class o extends ApplFeature {

    public o(ApplMode mode) {
        super("O", "Circuit_element_O", "o", mode, Type.EXCLUSIVE, DomainLevel.GLOBAL);
    }
}
