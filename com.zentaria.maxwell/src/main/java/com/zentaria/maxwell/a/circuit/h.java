package com.zentaria.maxwell.a.circuit;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.model.applapi.DomainLevel;

/**
 * An element of the electrical circuit interface; its callers name nothing else of it.
 */
public class h extends ApplFeature {

    public h(ApplMode mode) {
        super("H", "Circuit_element_H", "h", mode, Type.EXCLUSIVE, DomainLevel.GLOBAL);
    }
}
