package com.zentaria.maxwell.features;

import com.zentaria.applapi.ApplMode;

/**
 * The electromagnetic force and torque on the selected domains, integrated from the Maxwell stress
 * tensor over their boundaries, under the given force name.
 */
public class ForceCalculation extends MaxwellFeature {

    public ForceCalculation(ApplMode mode) {
        super("ForceCalculation", "Force_calculation", "fcal", mode, Type.CONTRIBUTING, DOMAINS, false);
    }

    @Override
    protected String[] parameters(ApplMode mode) {
        return new String[] { "ForceName", "0" };
    }

    @Override
    protected String[] equations(ApplMode mode) {
        return new String[] { "\\mathbf{F}=\\int_{\\partial\\Omega}\\mathbf{n}\\,T\\,dS", "\\mathbf{T}=\\int_{\\partial\\Omega}(\\mathbf{r}-\\mathbf{r}_0)\\times(\\mathbf{n}\\,T)\\,dS" };
    }
}
