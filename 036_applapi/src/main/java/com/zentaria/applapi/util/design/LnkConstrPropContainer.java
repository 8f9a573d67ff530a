package com.zentaria.applapi.util.design;

/**
 * The links a physics builder's design makes to what the physics parts provide.
 */
public class LnkConstrPropContainer {

    /** What a link of the physics builder links to. */
    public enum LINK_TYPE {
        /** A feature of a physics interface. */
        PHYSICS_FEATURE,
        /** A maker of a physics interface's variables. */
        PHYSICS_MAKER,
        /** A property of a physics interface. */
        PHYSICS_PROPERTY,
        /** A parameter of a material. */
        MATERIAL_PARAMETER,
        /** A physical quantity. */
        QUANTITY,
        /** A physics interface, as an interface of a design. */
        PHYSICS_INTERFACE,
        /** A physics interface. */
        PHYSICS,
        /** A study. */
        STUDY
    }
}
