/*
 * Fixes the pressure to p0, default 0 Pa, at points; its input and equation match
 * FlowPressurePoint, but it is named by the literal strings "PressurePointConstraint" and "ppc".
 */
package com.zentaria.transport.features.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportFeature;

/**
 * A point where the pressure of a reacting flow is given.
 */
public class ReactingFlowPressurePoint extends TransportFeature {

    public ReactingFlowPressurePoint(ApplMode mode) {
        super("PressurePointConstraint", "Pressure_point_constraint", "ppc", mode, Type.EXCLUSIVE, POINTS);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("p0", "Pressure", "0[Pa]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "p=p_0" };
    }
}
