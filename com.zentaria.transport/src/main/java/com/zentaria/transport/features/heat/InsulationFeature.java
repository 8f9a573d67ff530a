/*
 * Defines thermal insulation on boundaries. It has no inputs and one displayed equation that sets
 * the inward normal heat flux to zero.
 */
package com.zentaria.transport.features.heat;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportFeature;

/**
 * Thermal insulation of boundaries: no heat crosses them.
 */
public class InsulationFeature extends TransportFeature {

    public InsulationFeature(ApplMode mode) {
        super("Insulation", "Insulation", "ins", mode, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "-\\mathbf{n}\\cdot\\mathbf{q}=0" };
    }
}
