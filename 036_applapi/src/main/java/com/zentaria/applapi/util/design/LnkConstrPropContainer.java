package com.zentaria.applapi.util.design;

/**
 * The links a physics builder's design makes to what the physics parts provide.
 */
public class LnkConstrPropContainer {

    /** What a link of the physics builder links to. */
    public enum LINK_TYPE {
        /** A physics interface. */
        PHYSICS,
        /** A study. */
        STUDY
    }
}
