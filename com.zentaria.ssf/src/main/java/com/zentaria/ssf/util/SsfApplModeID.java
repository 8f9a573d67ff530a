package com.zentaria.ssf.util;

import com.zentaria.model.applapi.ApplModeID;

public enum SsfApplModeID implements ApplModeID {

    /**
     * Descriptions use underscores for spaces and getDescr returns them unchanged.
     */
    DarcysLaw("Darcy's_law"),
    FractureFlow("Fracture_flow"),
    RichardsEquation("Richards'_Equation"),
    SoluteTransport("Solute_transport");

    private String descr;

    private SsfApplModeID(String descr){
        this.descr = descr;
    }

    @Override
    public String getDescr() {
        return descr;
    }

    @Override
    public String getID() {
        // The ID is the constant's name, so renaming a constant changes its ID but not its
        // description.
        return name();
    }

    @Override
    public boolean madeByPhysicsInterfaceBuilder() {
        return false;
        // If this app mode is really defined via the PIB, then the return value should be true.
    }

    @Override
    public String getIcon() {
        // No icon is supplied for any mode.
        return null;
    }
}
