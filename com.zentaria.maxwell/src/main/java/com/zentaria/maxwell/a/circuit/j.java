package com.zentaria.maxwell.a.circuit;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.model.applapi.DomainLevel;

/**
 * An element of the electrical circuit interface; its callers name nothing else of it.
 */
public class j extends ApplFeature {

    public j(ApplMode mode) {
        super("J", "Circuit_element_J", "j", mode, Type.EXCLUSIVE, DomainLevel.GLOBAL);
    }
}
