/*
 * Sets up the starting velocity and pressure of a porous medium flow on domains and shows them as
 * two LaTeX equations at t_0.
 */
package com.zentaria.transport.features.a.porous;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportFeature;

/**
 * The initial velocity and pressure of a porous medium flow.
 */
public class PorousInitialValues extends TransportFeature {

    public PorousInitialValues(ApplMode mode) {
        super("init", "Initial_values", "init", mode, Type.EXCLUSIVE, DOMAINS);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        // Both defaults are zero with units, so a study left unedited starts from a fluid at rest
        // at 0 Pa.
        addScalar("u0", "Velocity_field", "0[m/s]");
        addScalar("p0", "Pressure", "0[Pa]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "\\mathbf{u}(t_0)=\\mathbf{u}_0", "p(t_0)=p_0" };
    }
}
