package com.zentaria.applapi.util.design.impl;

import com.zentaria.applapi.util.design.LnkConstrPropContainer;

/**
 * Makes the constructors of the physics builder's links.
 */
public class ContainerFactory {

    /** A constructor of the id and description that takes no arguments. */
    public static LnkConstrPropContainer create(String id, String description) {
        return new LnkConstrPropContainer(id, description);
    }
}
