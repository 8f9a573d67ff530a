package com.zentaria.transport.features;

import com.zentaria.applapi.ApplMode;

/**
 * A thermally insulating interior boundary: no heat crosses it from either side.
 */
public class InsulationFeature extends TransportFeature {

    public InsulationFeature(ApplMode mode) {
        super("InteriorInsulation", "Interior_thermal_insulation", "iins", mode, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "-\\mathbf{n}_u\\cdot\\mathbf{q}_u=0", "-\\mathbf{n}_d\\cdot\\mathbf{q}_d=0" };
    }
}
