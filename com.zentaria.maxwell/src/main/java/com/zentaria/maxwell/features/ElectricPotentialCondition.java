/*
 * Fixes the potential on boundaries to a parameter that the caller supplies. That parameter's name
 * sets the node's setting, and its symbol sets the displayed equation.
 */
package com.zentaria.maxwell.features;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.applapi.ResourceDataBase;
import com.zentaria.model.applapi.VariableDataBase;

/**
 * A boundary at the given potential, under the given name, the potential being the given
 * parameter.
 */
public class ElectricPotentialCondition extends MaxwellFeature {

    /**
     * This one object supplies both the parameter name and the equation symbol, so the two cannot
     * drift apart.
     */
    private final VariableDataBase potential;

    public ElectricPotentialCondition(ApplMode mode, ResourceDataBase name, VariableDataBase potential) {
        super(name, mode, Type.EXCLUSIVE, BOUNDARIES, false);
        this.potential = potential;
    }

    @Override
    protected String[] parameters(ApplMode mode) {
        // A single pair is used, whose default is 0 V.
        return new String[] { this.potential.name(), "0[V]" };
    }

    @Override
    protected String[] equations(ApplMode mode) {
        // The result is "V=" followed by the supplied symbol, so the fixed quantity is always V.
        return new String[] { "V=" + this.potential.symbol() };
    }
}
